/*
 * Reports which loader this build targets; the answer is always the fixed string "forge".
 */
package architectury_inject_puyu_common_9f754f898da44d5ca1d6731e112d3491_da68ed0088a692c185f68a1fff604877cc2c6d5f025340e354da94c411bae8bfpuyucommon106puyu1201devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
