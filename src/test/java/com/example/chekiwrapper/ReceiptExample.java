package com.example.chekiwrapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prints the fields of a receipt page, with Robolectric as the Android host:
 * mvn -q test -Dtest=ReceiptExample -Dreceipt=FILE [-Dref=REFERENCE]
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample {
    @Test
    public void printReceipt() throws Exception {
        String html = new String(Files.readAllBytes(Paths.get(System.getProperty("receipt"))), StandardCharsets.UTF_8);
        Map<String, Object> result = TelebirrParser.INSTANCE.parse(html, System.getProperty("ref", ""));
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
        }
    }
}
