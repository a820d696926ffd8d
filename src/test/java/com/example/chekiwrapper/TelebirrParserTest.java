/*
 * Tests TelebirrParser.INSTANCE.parse, which turns receipt HTML and a fallback reference into a
 * map of named fields, with Robolectric as the Android host. Most tests load one bundled sample
 * receipt and alter it by string replacement to check status verification, label variants, row
 * fallbacks and empty input.
 */
package com.example.chekiwrapper;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelebirrParserTest {
    /**
     * Reads /receipt.html from the test classpath root as UTF-8.
     */
    private static String sample() throws Exception {
        try (InputStream in = TelebirrParserTest.class.getResourceAsStream("/receipt.html")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Object> parse(String html, String fallbackRef) {
        return TelebirrParser.INSTANCE.parse(html, fallbackRef);
    }

    @Test
    public void readsEveryFieldOfTheReceipt() throws Exception {
        Map<String, Object> result = parse(sample(), "");
        assertEquals("Abebe Kebede", result.get("senderName"));
        assertEquals("2519****1234", result.get("senderAccount"));
        assertEquals("Almaz Trading", result.get("receiverName"));
        assertEquals("2519****5678", result.get("receiverAccount"));
        assertEquals("Completed", result.get("transactionStatus"));
        assertEquals("CKL5ABC123", result.get("reference"));
        assertEquals("2024-03-05 14:20:00", result.get("date"));
        assertEquals(1250.0, result.get("amount"));
        assertEquals(10.0, result.get("serviceFee"));
        assertEquals(1260.0, result.get("totalPaid"));
        assertEquals("telebirr", result.get("bank"));
        assertEquals("Telebirr", result.get("branch"));
        assertEquals("ETB", result.get("currency"));
        assertEquals(true, result.get("success"));
    }

    @Test
    public void verifiesOnlyACompletedReceiptWithAPayer() throws Exception {
        String html = sample();
        assertEquals(true, parse(html, "").get("verified"));
        // Both "Completed" and "SUCCESS" count as a completed status.
        assertEquals(true, parse(html.replace("Completed", "SUCCESS"), "").get("verified"));
        assertEquals(false, parse(html.replace("Completed", "Pending"), "").get("verified"));
        // Deletes every line containing "Payer Name", so the payer is missing and verification
        // fails even though the status is still Completed.
        assertEquals(false, parse(html.replaceAll(".*Payer Name.*\n", ""), "").get("verified"));
    }

    @Test
    public void amharicLabelsGiveTheSameFields() throws Exception {
        String html = sample();
        // Removing any text from a slash up to the next tag must leave the whole map equal, field
        // for field.
        assertEquals(parse(html, ""), parse(html.replaceAll("/[^<>]*<", "<"), ""));
    }

    @Test
    public void fallsBackWhenATableRowGivesNothing() {
        // The first three rows hold an empty cell, only a non-breaking space, and the word
        // "Payment". The parser must skip each of them and take "Abebe" from the fourth row.
        String rows = "<table><tr><td>Payer Name</td><td></td></tr><tr><td>Payer Name</td><td>&nbsp;</td></tr>"
                + "<tr><td>Payer Name</td><td>Payment</td></tr><tr><td>Payer Name</td><td>Abebe</td></tr></table>";
        assertEquals("Abebe", parse(rows, "").get("senderName"));
        // A header-cell label also works, and the value's surrounding spaces are trimmed.
        assertEquals("Abebe", parse("<table><tr><th>Payer Name</th><td> Abebe </td></tr></table>", "").get("senderName"));
        assertEquals("CKL5ABC123", parse("<td class=\"receipttableTd2\"> CKL5ABC123 </td>", "REF").get("reference"));
        // The lowercase value is rejected, so the fallback "REF" is returned instead.
        assertEquals("REF", parse("<td class=\"receipttableTd2\">ckl5abc123</td>", "REF").get("reference"));
        // The thousands comma and the trailing currency word are dropped, so "1,250 Birr" becomes
        // 1250.0.
        assertEquals(1250.0, parse("<td class=\"receipttableTd\">1,250 Birr</td>", "").get("amount"));
    }

    @Test
    public void anEmptyPageGivesEmptyFieldsAndTheFallbackReference() {
        // An empty page still reports success but not verified.
        Map<String, Object> result = parse("", "REF1");
        assertEquals(true, result.get("success"));
        assertEquals(false, result.get("verified"));
        assertEquals("REF1", result.get("reference"));
        for (String key : new String[]{"senderName", "senderAccount", "receiverName", "receiverAccount", "transactionStatus", "date"}) {
            assertEquals(key, "", result.get(key));
        }
        for (String key : new String[]{"amount", "serviceFee", "totalPaid"}) {
            assertEquals(key, 0.0, result.get(key));
        }
    }
}
