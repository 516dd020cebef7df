/*
 * Pins the rounding helpers of MathUtil, the ArrayListUtils conversions between bytes, integer
 * lists, hex text, maps and lists, and StringOperation.sansAccent. Each case uses small inputs
 * with the expected output written out, so a change in rounding direction, sign handling or
 * padding shows up directly. One shared ArrayListUtils instance serves every test.
 */
package org.pririfen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rounding (MathUtil), byte/list/map/hex helpers (ArrayListUtils) and accents (StringOperation). */
public class SmallHelpersTest {

    private final ArrayListUtils utils = new ArrayListUtils();

    @Test
    public void roundingToUnitsTenthsHundredthsThousandthsAndHalves() {
        // round010 rounds halves away from zero, so 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3f, MathUtil.round010(2.5f), 0);
        assertEquals(-3f, MathUtil.round010(-2.5f), 0);
        // At the tenth a negative half moves toward zero: -0.25 gives -0.2, not -0.3.
        assertEquals(-0.2f, MathUtil.roundDixieme(-0.25f), 1e-6);
        assertEquals(1.24f, MathUtil.roundCentieme(1.2351f), 1e-6);
        assertEquals(1.235f, MathUtil.roundMillieme(1.23451f), 1e-6);
        assertEquals(1.234568, MathUtil.round000001(1.2345678), 1e-9);
        // round1 drops the fraction toward zero, so -2.7 gives -2, not -3.
        assertEquals(-2f, MathUtil.round1(-2.7f), 0);
        // round05 goes to the nearest multiple of one half, the same way on both sides of zero:
        // 1.3 gives 1.5, 1.2 gives 1.0, -1.3 gives -1.5, and ±0.1 gives 0.
        assertEquals(1.5f, MathUtil.round05(1.3f), 1e-6);
        assertEquals(1.0f, MathUtil.round05(1.2f), 1e-6);
        assertEquals(-1.5f, MathUtil.round05(-1.3f), 1e-6);
        assertEquals(0f, MathUtil.round05(0.1f), 1e-6);
        assertEquals(0f, MathUtil.round05(-0.1f), 1e-6);
    }

    @Test
    public void bytesListsAndHexTexts() {
        byte[] bytes = {(byte) 0xff, 0x01, 0x1a};
        // convertByteArray2IntegerList reads the bytes as unsigned values from 0 to 255, while
        // convertByteArrayToList keeps them signed, so 0xff becomes 255 in the first and -1 in the
        // second.
        List unsigned = utils.convertByteArray2IntegerList(bytes);
        assertEquals(Arrays.asList(255, 1, 26), unsigned);
        assertEquals(Arrays.asList(-1, 1, 26), utils.convertByteArrayToList(bytes));
        // Converting the unsigned values back restores the original bytes, with 255 returning to
        // 0xff.
        assertArrayEquals(bytes, utils.convertInteger2ByteArray(unsigned.toArray()));
        // The hex writers put two lowercase digits per value, with 10 written as 0a; the list and
        // int-array forms end in a newline and byteArray2String does not.
        assertEquals("ff011a\n", utils.list2HexaString(unsigned));
        assertEquals("ff011a", utils.byteArray2String(bytes));
        assertEquals("0aff\n", utils.intArray2HexaString(new int[] {10, 255}));
        // Hex text parsing skips a 0x prefix, reads pairs of digits and completes an odd count
        // with a trailing zero, so "abc" gives ab and c0; null gives an empty array.
        assertArrayEquals(new byte[] {0x1a, 0x2b}, utils.convertStringToByteArray("0x1a2b"));
        assertArrayEquals(new byte[] {(byte) 0xab, (byte) 0xc0}, utils.convertStringToByteArray("abc"));
        assertArrayEquals(new byte[0], utils.convertStringToByteArray(null));
        assertArrayEquals(new byte[] {1, 2, 3}, utils.mergeArray(new byte[] {1}, new byte[] {2, 3}));
        // A null first array counts as empty.
        assertArrayEquals(new byte[] {2, 3}, utils.mergeArray(null, new byte[] {2, 3}));
        // On three bytes, the arguments 1 and 2 give {2, 3}, while 1 and 3 reach past the end and
        // give null.
        assertArrayEquals(new byte[] {2, 3}, utils.subArray(new byte[] {1, 2, 3}, 1, 2));
        assertNull(utils.subArray(new byte[] {1, 2, 3}, 1, 3));
        byte[] target = new byte[4];
        // The source is copied in at the offset; when it does not fit, as with two bytes at offset
        // 3 of a four-byte target, the target is left completely untouched.
        utils.copyArray(target, 2, new byte[] {7, 8});
        assertArrayEquals(new byte[] {0, 0, 7, 8}, target);
        utils.copyArray(target, 3, new byte[] {9, 9});
        assertArrayEquals(new byte[] {0, 0, 7, 8}, target);
    }

    @Test
    public void mapsAndListsByIndexAndAsText() {
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("a", 1);
        map.put("b", 2);
        // Index lookups follow the map's iteration order, here the insertion order of the
        // LinkedHashMap, and an index past the end gives null.
        assertEquals("b", utils.getMapKeyByIndex(map, 1));
        assertEquals(2, utils.getMapValueByIndex(map, 1));
        assertNull(utils.getMapKeyByIndex(map, 2));
        utils.setMapValueByIndex(map, 0, 10);
        assertEquals(Integer.valueOf(10), map.get("a"));
        // Each entry prints as prefix[key] value on its own line; with a null prefix, list2String
        // uses "Default".
        assertEquals("p[a] 10\np[b] 2\n", utils.map2String(map, "p"));
        assertEquals("Default[x] \n", utils.list2String(List.of("x"), null));

        List list = new ArrayList(List.of("a"));
        // An index past the end is reached by padding with nulls, while an insert at an index that
        // already holds a value leaves the list as it was, so "a" stays first and "z" is not
        // added.
        utils.robustInsert(list, 3, "d");
        assertEquals(Arrays.asList("a", null, null, "d"), list);
        utils.robustInsert(list, 0, "z");
        assertEquals("a", list.get(0));
        assertEquals(Arrays.asList("a", "d"), utils.suppressNullItems(list));
        // Duplicates are removed keeping the first occurrence, and copyList also drops the
        // repeated "b".
        assertEquals(Arrays.asList("a", "b"), utils.suppressDuplicateElements(Arrays.asList("a", "b", "a")));
        assertEquals(Arrays.asList("a", "b"), utils.copyList(Arrays.asList("a", "b", "b")));
        assertEquals(List.of("x"), utils.newOneItemList("x"));
    }

    @Test
    public void accentsAreStripped() {
        // Accented letters become their base letters, and the Æ ligature becomes the two letters
        // AE.
        assertEquals("Elephant a Noel ca ete", StringOperation.sansAccent("Éléphant à Noël ça été"));
        assertEquals("AEsop naive", StringOperation.sansAccent("Æsop naïve"));
    }
}
