/*
 * Turns the HTML of a payment receipt page into a flat map of sender, receiver, status, reference,
 * date and money fields. parse splits the page into table rows with Jsoup and, for each field,
 * first asks findValue for the cell beside an English or Amharic label, then falls back to regex
 * searches over the raw HTML. normalizeDate reorders the date, and cleanMoney reduces money text
 * to a double, where 0.0 counts as missing and triggers the fallbacks. The helpers are static and
 * keep no state, and parse reports failure through a success flag instead of throwing.
 */
package com.example.chekiwrapper;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class TelebirrParser {
    /**
     * Shared instance for callers, since the constructor is private; parse reads no instance
     * fields.
     */
    public static final TelebirrParser INSTANCE = new TelebirrParser();

    private static final String TAG = "TelebirrParser";

    private TelebirrParser() {
    }

    // Returns the second cell of the first row whose first cell contains one of the labels.
    private static final String findValue(Elements rows, String... labels) {
        Iterator<Element> iterator = rows.iterator();
        while (iterator.hasNext()) {
            // Rows with fewer than two cells, such as headers or spacers, are skipped by the size
            // check below.
            Elements cols = iterator.next().select("td");

            if (cols.size() >= 2) {
                Pattern keyPattern = Pattern.compile("\\s+");
                // Runs of whitespace, including line breaks from the markup, collapse to one
                // space, so a key split over lines still matches a label like "Payer Name".
                String key = keyPattern.matcher(cols.get(0).text()).replaceAll(" ");
                String keyText = StringsKt.trim(key).toString();

                for (String label : labels) {
                    // Case-sensitive substring test, so a key such as "Payer Name:" also matches.
                    if (StringsKt.contains(keyText, label, false)) {
                        Pattern valuePattern = Pattern.compile("\\s+");
                        String value = valuePattern.matcher(cols.get(1).text()).replaceAll(" ");
                        String valueText = StringsKt.trim(value).toString();
                        // A value cell that reads like a label is not a real value
                        boolean looksLikeLabel = StringsKt.contains(valueText, "Payer", false) || StringsKt.contains(valueText, "Credited", false) || StringsKt.contains(valueText, "Invoice", false) || StringsKt.contains(valueText, "Payment", false) || StringsKt.contains(valueText, "Settled", false) || StringsKt.contains(valueText, "Service", false) || StringsKt.contains(valueText, "Total", false) || StringsKt.contains(valueText, "transaction", false) || StringsKt.contains(valueText, "ክፍያ", false);
                        if (!looksLikeLabel) {
                            // Also rejects a value that contains any of the requested labels, for
                            // example when the label text appears in both cells.
                            for (String other : labels) {
                                if (StringsKt.contains(valueText, other, false)) {
                                    looksLikeLabel = true;
                                    break;
                                }
                            }
                        }
                        if (!StringsKt.isBlank(valueText) && !looksLikeLabel) {
                            Log.d(TAG, "  Found: " + labels[0] + " = " + valueText);
                            return valueText;
                        }
                        // A matching key ends the label loop for this row whether or not its value
                        // was accepted, but the scan goes on, so a later row can still supply the
                        // value.
                        break;
                    }
                }
            }
        }
        // Builds the log text as "first / second", for example "Payer Name / የከፋይ ስም".
        StringBuilder joined = new StringBuilder();
        int count = 0;
        for (String label : labels) {
            if (++count > 1) {
                joined.append(" / ");
            }
            StringsKt.appendElement(joined, label, null);
        }
        Log.d(TAG, "  Missing: " + joined);
        // An empty string means not found; every caller tests it with isBlank.
        return "";
    }

    /**
     * Finds a "dd-MM-yyyy HH:mm:ss" timestamp anywhere in raw and rebuilds it as "yyyy-MM-dd
     * HH:mm:ss" from groups 3, 2, 1 and 4; any other input, including empty, is returned
     * unchanged.
     */
    private static final String normalizeDate(String raw) {
        Regex ddmmyyyy = new Regex("(\\d{2})-(\\d{2})-(\\d{4})\\s+(\\d{2}:\\d{2}:\\d{2})");
        MatchResult mDdmm = ddmmyyyy.find(raw, 0);
        if (mDdmm != null) {
            return mDdmm.getGroupValues().get(3) + "-" + mDdmm.getGroupValues().get(2) + "-" + mDdmm.getGroupValues().get(1) + " " + mDdmm.getGroupValues().get(4);
        }
        new Regex("(\\d{4})-(\\d{2})-(\\d{2})\\s+(\\d{2}:\\d{2}:\\d{2})").find(raw, 0);
        return raw;
    }

    private static final double cleanMoney(String raw) {
        // Every character except digits and dots is removed, so "1,250.00 Birr" becomes "1250.00"
        // and parses to 1250.0, while "" or "1.2.3" gives 0.0.
        Pattern pattern = Pattern.compile("[^0-9.]");
        String cleaned = pattern.matcher(raw).replaceAll("");
        // Only parse text that has the shape of a number
        Double value = StringsKt.toDoubleOrNull(cleaned);
        if (value == null) {
            return 0.0d;
        }
        return value.doubleValue();
    }

    /**
     * Returns capture group 1 of the first match, trimmed, or "" when nothing matches, so each
     * pattern passed in must define group 1.
     */
    private static final String regexFind(String html, Regex pattern) {
        MatchResult m = pattern.find(html, 0);
        if (m == null) {
            return "";
        }
        String group = m.getGroupValues().get(1);
        if (group != null) {
            String trimmed = StringsKt.trim(group).toString();
            if (trimmed == null) {
                return "";
            }
            return trimmed;
        }
        return "";
    }

    public final Map<String, Object> parse(String html, String fallbackRef) {
        // These checks run before the try, so a null argument is thrown to the caller instead of
        // being reported in the map.
        Intrinsics.checkNotNullParameter(html, "html");
        Intrinsics.checkNotNullParameter(fallbackRef, "fallbackRef");
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            // Selects every tr in the document, nested tables included, in document order.
            Elements rows = Jsoup.parse(html).select("tr");
            Log.d(TAG, "Parsing " + rows.size() + " rows");

            String senderName = findValue(rows, "Payer Name", "የከፋይ ስም");
            if (StringsKt.isBlank(senderName)) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                // Each regex fallback finds the label, then lazily skips to the next td and
                // captures its text up to the first "<"; DOT_MATCHES_ALL lets the skip cross line
                // breaks.
                senderName = regexFind(html, new Regex("Payer Name.*?<td[^>]*>([^<]+)", options));
            }

            String senderAccount = findValue(rows, "Payer telebirr no.", "የከፋይ ቴሌብር ቁ");
            if (StringsKt.isBlank(senderAccount)) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                senderAccount = regexFind(html, new Regex("Payer telebirr no\\..*?<td[^>]*>([^<]+)", options));
            }

            String receiverName = findValue(rows, "Credited Party name", "የገንዘብ ተቀባይ ስም");
            if (StringsKt.isBlank(receiverName)) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                receiverName = regexFind(html, new Regex("Credited Party name.*?<td[^>]*>([^<]+)", options));
            }

            String receiverAccount = findValue(rows, "Credited party account no", "የገንዘብ ተቀባይ ቴሌብር ቁ");
            if (StringsKt.isBlank(receiverAccount)) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                receiverAccount = regexFind(html, new Regex("Credited party account no.*?<td[^>]*>([^<]+)", options));
            }

            String status = findValue(rows, "transaction status", "የክፍያው ሁኔታ");
            if (StringsKt.isBlank(status)) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                status = regexFind(html, new Regex("transaction status.*?<td[^>]*>([^<]+)", options));
            }

            String receiptNo = findValue(rows, "Invoice No.", "የክፍያ ቁጥር");
            if (StringsKt.isBlank(receiptNo)) {
                // Takes the first run of uppercase letters and digits inside an element whose
                // attribute text ends in receipttableTd2.
                receiptNo = regexFind(html, new Regex("receipttableTd2\">\\s*([A-Z0-9]+)\\s*<"));
            }
            if (StringsKt.isBlank(receiptNo)) {
                // The caller's reference is the last resort, so the reference is blank only when
                // fallbackRef is blank.
                receiptNo = fallbackRef;
            }

            String dateRaw = findValue(rows, "Payment date", "የክፍያ ቀን");
            if (StringsKt.isBlank(dateRaw)) {
                // Takes the first timestamp of that shape anywhere in the page.
                dateRaw = regexFind(html, new Regex("(\\d{2}-\\d{2}-\\d{4}\\s+\\d{2}:\\d{2}:\\d{2})"));
            }
            String date = normalizeDate(dateRaw);

            String settledStr = findValue(rows, "Settled Amount", "የተከፈለው መጠን");
            double amount = StringsKt.isBlank(settledStr) ? 0.0d : cleanMoney(settledStr);
            // A parsed amount of exactly zero is treated as missing; the patterns are tried in
            // order and the first match wins. Their capture allows only digits and commas followed
            // by spaces and "Birr", so "1,250 Birr" gives 1250.0.
            if (amount == 0.0d) {
                Regex[] amountPatterns = {new Regex("Settled Amount.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), new Regex("የተከፈለው መጠን.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), new Regex("receipttableTd[^>]*>\\s*([\\d,]+)\\s*Birr")};
                Iterator<Regex> it = CollectionsKt.listOf(amountPatterns).iterator();
                while (it.hasNext()) {
                    MatchResult match = it.next().find(html, 0);
                    if (match != null) {
                        amount = cleanMoney(match.getGroupValues().get(1));
                        break;
                    }
                }
            }
            // A missing fee reaches cleanMoney as "" and becomes 0.0, which sends it to the regex
            // fallback.
            double serviceFee = cleanMoney(findValue(rows, "Service fee", "የአገልግሎት ክፍያ"));
            if (serviceFee == 0.0d) {
                Set<RegexOption> options = SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL);
                serviceFee = cleanMoney(regexFind(html, new Regex("Service fee.*?([\\d.]+\\.?\\d*)\\s*Birr", options)));
            }

            String paidStr = findValue(rows, "Total Paid Amount", "ጠቅላላ የተከፈለ");
            double totalPaid = StringsKt.isBlank(paidStr) ? 0.0d : cleanMoney(paidStr);
            // Same fallback as for the settled amount, without the class-based pattern.
            if (totalPaid == 0.0d) {
                Regex[] paidPatterns = {new Regex("Total Paid Amount.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), new Regex("ጠቅላላ የተከፈለ.*?<td[^>]*>\\s*([\\d,]+)\\s*Birr", SetsKt.setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))};
                Iterator<Regex> it = CollectionsKt.listOf(paidPatterns).iterator();
                while (it.hasNext()) {
                    MatchResult match = it.next().find(html, 0);
                    if (match != null) {
                        totalPaid = cleanMoney(match.getGroupValues().get(1));
                        break;
                    }
                }
            }

            // Verified needs a status containing Completed, Success or Done in any case, plus
            // non-blank sender name, receiver name and reference.
            boolean verified = (StringsKt.contains(status, "Completed", true) || StringsKt.contains(status, "Success", true) || StringsKt.contains(status, "Done", true)) && !StringsKt.isBlank(senderName) && !StringsKt.isBlank(receiverName) && !StringsKt.isBlank(receiptNo);

            // Nothing is stored until every field is extracted, so on an exception the map holds
            // only the success and error entries.
            result.put("senderName", senderName);
            result.put("senderAccount", senderAccount);
            result.put("receiverName", receiverName);
            result.put("receiverAccount", receiverAccount);
            result.put("transactionStatus", status);
            result.put("reference", receiptNo);
            result.put("date", date);
            // Money values go in as boxed Double and verified as Boolean, so readers must cast by
            // key.
            result.put("amount", amount);
            result.put("serviceFee", serviceFee);
            result.put("totalPaid", totalPaid);
            result.put("verified", verified);
            // Fixed values, the same for every parsed receipt.
            result.put("bank", "telebirr");
            result.put("branch", "Telebirr");
            result.put("currency", "ETB");
            result.put("success", Boolean.TRUE);
        } catch (Exception e) {
            Log.e(TAG, "Parse error: " + e.getMessage(), e);
            result.put("success", Boolean.FALSE);
            String message = e.getMessage();
            // A null exception message is replaced so the error entry is never null.
            result.put("error", message != null ? message : "Unknown error");
        }
        // The logged map includes names and account numbers as parsed.
        Log.d(TAG, "Result: " + result);
        return result;
    }
}
