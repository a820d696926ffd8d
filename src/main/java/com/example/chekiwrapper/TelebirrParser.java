package com.example.chekiwrapper;

import A.i_2;

import O.f;

import T0.e_2;

import Z0.b_2;
import Z0.c_2;
import Z0.d_2;
import Z0.l_2;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Stateless parser used through INSTANCE. It turns a telebirr receipt page into a flat map of
 * fields and never throws, because failures are reported inside the map.
 */
public final class TelebirrParser {
    public static final TelebirrParser INSTANCE = new TelebirrParser();

    private static final String TAG = "TelebirrParser";

    private TelebirrParser() {
    }

    // Returns the second cell of the first row whose first cell contains one of the labels.
    private static final String findValue(Elements rows, String... labels) throws IOException {
        Iterator<Element> iterator = rows.iterator();
        while (iterator.hasNext()) {
            Elements cols = iterator.next().select("td");

            if (cols.size() >= 2) {
                Pattern keyPattern = Pattern.compile("\\s+");
                e_2.d(keyPattern, "compile(...)");
                String key = keyPattern.matcher(cols.get(0).text()).replaceAll(" ");
                e_2.d(key, "replaceAll(...)");
                String keyText = l_2.t0(key).toString();

                for (String label : labels) {
                    if (l_2.m0(keyText, label)) {
                        Pattern valuePattern = Pattern.compile("\\s+");
                        e_2.d(valuePattern, "compile(...)");
                        String v = valuePattern.matcher(cols.get(1).text()).replaceAll(" ");
                        e_2.d(v, "replaceAll(...)");
                        String str = l_2.t0(v).toString();
                        // A value cell that reads like a label is not a real value
                        boolean looksLikeLabel = l_2.m0(str, "Payer") || l_2.m0(str, "Credited") || l_2.m0(str, "Invoice") || l_2.m0(str, "Payment") || l_2.m0(str, "Settled") || l_2.m0(str, "Service") || l_2.m0(str, "Total") || l_2.m0(str, "transaction") || l_2.m0(str, "ክፍያ");
                        if (!looksLikeLabel) {
                            for (String other : labels) {
                                if (l_2.m0(str, other)) {
                                    looksLikeLabel = true;
                                    break;
                                }
                            }
                        }
                        if (!l_2.q0(str) && !looksLikeLabel) {
                            Log.d(TAG, "  Found: " + labels[0] + " = " + str);
                            return str;
                        }
                        // The first label found in a row settles that row. If its value is empty
                        // or looks like a label, the search moves to the next row rather than
                        // trying the other labels on the same row.
                        break;
                    }
                }
            }
        }
        // Reached only when no row gave a usable value. The labels are joined for the log line,
        // such as "Payer Name / የከፋይ ስም", and "" is returned so callers can fall back.
        StringBuilder joined = new StringBuilder();
        int count = 0;
        for (String label : labels) {
            if (++count > 1) {
                joined.append(" / ");
            }
            f.b(joined, label, null);
        }
        Log.d(TAG, "  Missing: " + joined);
        return "";
    }

    private static final String normalizeDate(String raw) {
        // Reorders day-month-year into year-month-day and keeps the time, so "05-03-2024 14:20:00"
        // becomes "2024-03-05 14:20:00".
        c_2 ddmmyyyy = new c_2("(\\d{2})-(\\d{2})-(\\d{4})\\s+(\\d{2}:\\d{2}:\\d{2})");
        F.c_2 mDdmm = c_2.a(ddmmyyyy, raw);
        if (mDdmm != null) {
            return ((String) ((b_2) mDdmm.w()).get(3)) + "-" + ((String) ((b_2) mDdmm.w()).get(2)) + "-" + ((String) ((b_2) mDdmm.w()).get(1)) + " " + ((String) ((b_2) mDdmm.w()).get(4));
        }
        c_2.a(new c_2("(\\d{4})-(\\d{2})-(\\d{2})\\s+(\\d{2}:\\d{2}:\\d{2})"), raw);
        // Any text that does not match the day-month-year form is returned exactly as given,
        // including "".
        return raw;
    }

    /**
     * Keeps only digits and dots, so "1,250.00 Birr" becomes "1250.00", which gives 1250.0. Text
     * that cannot be parsed gives 0.0, so 0.0 stands for both a zero and a missing amount.
     */
    private static final double cleanMoney(String raw) {
        Pattern pattern = Pattern.compile("[^0-9.]");
        e_2.d(pattern, "compile(...)");
        e_2.e(raw, "input");
        String cleaned = pattern.matcher(raw).replaceAll("");
        e_2.d(cleaned, "replaceAll(...)");
        Double value = null;
        try {
            // Only parse text that has the shape of a number
            c_2 numberRegex = Z0.e_2.a;
            if (numberRegex.a.matcher(cleaned).matches()) {
                value = Double.parseDouble(cleaned);
            }
        } catch (NumberFormatException e) {
        }
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    /**
     * Returns capture group 1 of the pattern, or "" when the pattern does not match.
     */
    private static final String regexFind(String html, c_2 pattern) {
        F.c_2 m = c_2.a(pattern, html);
        if (m == null) {
            return "";
        }
        String str = (String) ((b_2) m.w()).get(1);
        if (str != null) {
            String trimmed = l_2.t0(str).toString();
            if (trimmed == null) {
                return "";
            }
            return trimmed;
        }
        return "";
    }

    public final Map<String, Object> parse(String html, String fallbackRef) {
        e_2.e(html, "html");
        e_2.e(fallbackRef, "fallbackRef");
        // Insertion order keeps the keys in a fixed order for the log and for callers. On an
        // exception no field has been put yet, so the map then holds only "success" and "error".
        Map result = new LinkedHashMap();
        try {
            // Each field is read from the table rows first. The regex over the raw HTML is a
            // fallback for layouts where findValue finds nothing.
            Elements rows = Jsoup.parse(html).select("tr");
            Log.d(TAG, "Parsing " + rows.size() + " rows");

            String senderName = findValue(rows, "Payer Name", "የከፋይ ስም");
            if (l_2.q0(senderName)) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                senderName = regexFind(html, new c_2("Payer Name.*?<td[^>]*>([^<]+)", options));
            }

            String senderAccount = findValue(rows, "Payer telebirr no.", "የከፋይ ቴሌብር ቁ");
            if (l_2.q0(senderAccount)) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                senderAccount = regexFind(html, new c_2("Payer telebirr no\\..*?<td[^>]*>([^<]+)", options));
            }

            String receiverName = findValue(rows, "Credited Party name", "የገንዘብ ተቀባይ ስም");
            if (l_2.q0(receiverName)) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                receiverName = regexFind(html, new c_2("Credited Party name.*?<td[^>]*>([^<]+)", options));
            }

            String receiverAccount = findValue(rows, "Credited party account no", "የገንዘብ ተቀባይ ቴሌብር ቁ");
            if (l_2.q0(receiverAccount)) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                receiverAccount = regexFind(html, new c_2("Credited party account no.*?<td[^>]*>([^<]+)", options));
            }

            String status = findValue(rows, "transaction status", "የክፍያው ሁኔታ");
            if (l_2.q0(status)) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                status = regexFind(html, new c_2("transaction status.*?<td[^>]*>([^<]+)", options));
            }

            String receiptNo = findValue(rows, "Invoice No.", "የክፍያ ቁጥር");
            if (l_2.q0(receiptNo)) {
                // This fallback is case-sensitive and takes only a run of capitals and digits from
                // a receipttableTd2 cell.
                receiptNo = regexFind(html, new c_2("receipttableTd2\">\\s*([A-Z0-9]+)\\s*<", 0));
            }
            if (l_2.q0(receiptNo)) {
                // The reference can still be "" when fallbackRef is itself "".
                receiptNo = fallbackRef;
            }

            String dateRaw = findValue(rows, "Payment date", "የክፍያ ቀን");
            if (l_2.q0(dateRaw)) {
                dateRaw = regexFind(html, new c_2("(\\d{2}-\\d{2}-\\d{4}\\s+\\d{2}:\\d{2}:\\d{2})"));
            }
            String date = normalizeDate(dateRaw);

            String settledStr = findValue(rows, "Settled Amount", "የተከፈለው መጠን");
            // A table value of 0.0 and a missing value both trigger the regex fallbacks below.
            double amount = l_2.q0(settledStr) ? 0.0d : cleanMoney(settledStr);
            if (amount == 0.0d) {
                // Patterns are tried in order, and the first one that matches wins, even if its
                // amount cleans to 0.0. The last pattern has no label, so it takes the first
                // "Birr" amount in any receipttableTd cell.
                c_2[] amountPatterns = {new c_2("Settled Amount.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL})), new c_2("የተከፈለው መጠን.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL})), new c_2("receipttableTd[^>]*>\\s*([\\d,]+)\\s*Birr", 0)};
                Iterator it = K0.i_2.x0(amountPatterns).iterator();
                while (it.hasNext()) {
                    F.c_2 match = c_2.a((c_2) it.next(), html);
                    if (match != null) {
                        amount = cleanMoney((String) ((b_2) match.w()).get(1));
                        break;
                    }
                }
            }
            // Unlike amount and totalPaid, findValue's "" goes straight to cleanMoney, which gives
            // 0.0.
            double serviceFee = cleanMoney(findValue(rows, "Service fee", "የአገልግሎት ክፍያ"));
            if (serviceFee == 0.0d) {
                Set options = i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL});
                serviceFee = cleanMoney(regexFind(html, new c_2("Service fee.*?([\\d.]+\\.?\\d*)\\s*Birr", options)));
            }

            String paidStr = findValue(rows, "Total Paid Amount", "ጠቅላላ የተከፈለ");
            double totalPaid = l_2.q0(paidStr) ? 0.0d : cleanMoney(paidStr);
            if (totalPaid == 0.0d) {
                c_2[] paidPatterns = {new c_2("Total Paid Amount.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL})), new c_2("ጠቅላላ የተከፈለ.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", i_2.n0(new d_2[]{d_2.IGNORE_CASE, d_2.DOT_MATCHES_ALL}))};
                Iterator it = K0.i_2.x0(paidPatterns).iterator();
                while (it.hasNext()) {
                    F.c_2 match = c_2.a((c_2) it.next(), html);
                    if (match != null) {
                        totalPaid = cleanMoney((String) ((b_2) match.w()).get(1));
                        break;
                    }
                }
            }

            // A receipt number filled in from fallbackRef also meets the receipt condition here.
            boolean verified = (l_2.n0(status, "Completed") || l_2.n0(status, "Success") || l_2.n0(status, "Done")) && !l_2.q0(senderName) && !l_2.q0(receiverName) && !l_2.q0(receiptNo);

            result.put("senderName", senderName);
            result.put("senderAccount", senderAccount);
            result.put("receiverName", receiverName);
            result.put("receiverAccount", receiverAccount);
            result.put("transactionStatus", status);
            result.put("reference", receiptNo);
            result.put("date", date);
            result.put("amount", amount);
            result.put("serviceFee", serviceFee);
            result.put("totalPaid", totalPaid);
            result.put("verified", Boolean.valueOf(verified));
            result.put("bank", "telebirr");
            result.put("branch", "Telebirr");
            result.put("currency", "ETB");
            result.put("success", Boolean.TRUE);
        } catch (Exception e) {
            Log.e(TAG, "Parse error: " + e.getMessage(), e);
            result.put("success", Boolean.FALSE);
            String message = e.getMessage();
            result.put("error", message != null ? message : "Unknown error");
        }
        Log.d(TAG, "Result: " + result);
        return result;
    }
}
