/*
 * Maps a phone number to a carrier category from its three-digit prefix. A static HashMap of
 * prefixes is filled lazily on the first Check call. Check strips spaces, brackets and dashes, and
 * rewrites a leading "+855" or "855" into local form starting with 0. It then looks up the first
 * three characters and returns UNKNOWN when nothing matches. Entries are only ever added, so the
 * map is filled once per process.
 */
package com.zenmeto.elegantcontact.helpers;

import java.util.HashMap;
import java.util.Map;

public class OperatorChecker {
    /**
     * LANDLINE and UNKNOWN are the two non-carrier results. UNKNOWN covers empty input, bad
     * lengths and any prefix missing from the map.
     */
    public enum Operator {
        CELLCARD,
        SMART,
        METFONE,
        QB,
        SEATEL,
        COOLTEL,
        EMAXX,
        LANDLINE,
        UNKNOWN
    }

    /**
     * The map is keyed by three-character prefixes that all start with 0, for example "012". Check
     * treats an empty map as not yet filled.
     */
    private static Map<String, Operator> mOperators = new HashMap<String, Operator>();

    /**
     * Each prefix is put exactly once, so no group overwrites another. Adding a prefix here is
     * enough for Check to recognise it, as long as it is three characters starting with 0.
     */
    private static void generateOperators() {
        // Landline
        mOperators.put("023", Operator.LANDLINE);
        mOperators.put("024", Operator.LANDLINE);
        mOperators.put("025", Operator.LANDLINE);
        mOperators.put("026", Operator.LANDLINE);
        mOperators.put("032", Operator.LANDLINE);
        mOperators.put("033", Operator.LANDLINE);
        mOperators.put("034", Operator.LANDLINE);
        mOperators.put("035", Operator.LANDLINE);
        mOperators.put("036", Operator.LANDLINE);
        mOperators.put("042", Operator.LANDLINE);
        mOperators.put("043", Operator.LANDLINE);
        mOperators.put("044", Operator.LANDLINE);
        mOperators.put("052", Operator.LANDLINE);
        mOperators.put("053", Operator.LANDLINE);
        mOperators.put("054", Operator.LANDLINE);
        mOperators.put("055", Operator.LANDLINE);
        mOperators.put("062", Operator.LANDLINE);
        mOperators.put("063", Operator.LANDLINE);
        mOperators.put("064", Operator.LANDLINE);
        mOperators.put("065", Operator.LANDLINE);
        mOperators.put("072", Operator.LANDLINE);
        mOperators.put("073", Operator.LANDLINE);
        mOperators.put("074", Operator.LANDLINE);
        mOperators.put("075", Operator.LANDLINE);

        // Cellcard
        mOperators.put("011", Operator.CELLCARD);
        mOperators.put("012", Operator.CELLCARD);
        mOperators.put("014", Operator.CELLCARD);
        mOperators.put("017", Operator.CELLCARD);
        mOperators.put("061", Operator.CELLCARD);
        mOperators.put("076", Operator.CELLCARD);
        mOperators.put("077", Operator.CELLCARD);
        mOperators.put("078", Operator.CELLCARD);
        mOperators.put("079", Operator.CELLCARD);
        mOperators.put("085", Operator.CELLCARD);
        mOperators.put("089", Operator.CELLCARD);
        mOperators.put("092", Operator.CELLCARD);
        mOperators.put("095", Operator.CELLCARD);
        mOperators.put("099", Operator.CELLCARD);

        // Cooltel
        mOperators.put("038", Operator.COOLTEL);

        // Emaxx
        mOperators.put("039", Operator.EMAXX);

        // Seatel
        mOperators.put("018", Operator.SEATEL);

        // Metfone
        mOperators.put("031", Operator.METFONE);
        mOperators.put("060", Operator.METFONE);
        mOperators.put("066", Operator.METFONE);
        mOperators.put("067", Operator.METFONE);
        mOperators.put("068", Operator.METFONE);
        mOperators.put("071", Operator.METFONE);
        mOperators.put("088", Operator.METFONE);
        mOperators.put("090", Operator.METFONE);
        mOperators.put("097", Operator.METFONE);

        // QB
        mOperators.put("013", Operator.QB);
        mOperators.put("080", Operator.QB);
        mOperators.put("083", Operator.QB);
        mOperators.put("084", Operator.QB);

        // Smart
        mOperators.put("010", Operator.SMART);
        mOperators.put("015", Operator.SMART);
        mOperators.put("016", Operator.SMART);
        mOperators.put("069", Operator.SMART);
        mOperators.put("070", Operator.SMART);
        mOperators.put("081", Operator.SMART);
        mOperators.put("086", Operator.SMART);
        mOperators.put("087", Operator.SMART);
        mOperators.put("093", Operator.SMART);
        mOperators.put("096", Operator.SMART);
        mOperators.put("098", Operator.SMART);
    }

    /**
     * Find the operator from phone number
     * @param phone a.k.a phone number
     * @return a operator
     */
    public static Operator Check(String phone) {
        // The map is empty only before the first call, since nothing removes its entries.
        if (mOperators.size() == 0) {
            generateOperators();
        }

        Operator operator;

        // Remove all spaces, brackets, and dashes
        String phoneNumber = phone.replace(" ", "").replace("(", "").replace(")", "").
                replace("-", "");

        // Other characters, such as dots or a leading +, survive the cleaning above and take part
        // in the prefix match.
        if (phoneNumber.isEmpty()) {
            operator = Operator.UNKNOWN;
        } else {
            // Is phone number's length between 3 and 13
            if (phoneNumber.length() >= 3 && phoneNumber.length() <= 13) {
                // After cleaning, numbers shorter than 3 or longer than 13 characters return
                // UNKNOWN. The default key is the first three characters, so a local number
                // "012345678" gives "012".
                String key = phoneNumber.substring(0, 3);
                String codeTest = "";

                // Get 4 first digits if phone number's length >= 4
                if (phoneNumber.length() >= 4) {
                    // codeTest stays "" when the number has exactly three characters, so the
                    // "+855" branch cannot match.
                    codeTest = phoneNumber.substring(0, 4);
                }

                // Trace: in "+85512345678" the fifth character is '1', so the key becomes "0" +
                // "12" = "012". In "+855012345678" that character is '0', so "012" is taken
                // directly. The first form needs at least six characters and the second needs
                // seven. Shorter inputs keep the raw key "+85", which is not in the map.
                if (codeTest.equals("+855") && phoneNumber.length() >= 6) { // If it starts with +855
                    if (!phoneNumber.substring(4, 5).equals("0")) {
                        key = "0" + phoneNumber.substring(4, 6);
                    } else if (phoneNumber.length() >= 7) {
                        key = phoneNumber.substring(4, 7);
                    }
                } else if (key.equals("855") && phoneNumber.length() >= 5) { // If it's start with 855
                    if (!phoneNumber.substring(3, 4).equals("0")) {
                        key = "0" + phoneNumber.substring(3, 5);
                    } else if (phoneNumber.length() >= 6) {
                        key = phoneNumber.substring(3, 6);
                    }
                }

                // Any key absent from the map gives null here, including a leftover "+85" or "855"
                // when the number was too short to rewrite.
                Operator value = mOperators.get(key);

                if (value == null || value.equals("")) {
                    operator = Operator.UNKNOWN;
                } else {
                    operator = value;
                }
            } else {
                operator = Operator.UNKNOWN;
            }
        }

        return operator;
    }
}
