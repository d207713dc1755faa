/*
 * Implements NameMatcher by delegating to StringCoder: contains passes the name straight to
 * StringCoder.x, while getNames calls StringCoder.C up to three times, enlarging the length array
 * and then the byte buffer between calls. A successful call leaves the names packed back to back
 * in one byte array, with their lengths in a parallel array. getNames then cuts that array into
 * strings using a charset name produced by decode.
 */
package brarovik.names;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

import brarovik.cipher2.CharMixer;
import brarovik.codec.core.StringCoder;
import brarovik.registry.NameMatcher;
import brarovik.runtime.ServiceException;

public class NameFilter implements NameMatcher {
    private static char mask = '\ued01';
    private static long seed;
    private static int counter;

    /**
     * Decodes an obfuscated string.
     */
    private static String decode(int _length, String _class_name, char _key_seed, String _method_name, String _paramStr) {
        char[] mv = !(_paramStr == null) ? _paramStr.toCharArray() : null;
        String sv = _method_name;
        char[] cn = !(_class_name == null) ? _class_name.toCharArray() : null;
        char[] cspec = cn.clone();
        char[] mspec = mv.clone();
        cspec[0] = (char)(_key_seed ^ cspec[0]);
        mspec[2] = (char)(mspec[2] + (char) _length);
        int totalLength = sv.length();
        char[] _buf = new char[totalLength];
        int i = 0;
        while (i < totalLength) {
            CharMixer.mix(cspec, mspec, i);
            // For i = 0, 1, 2, 3 this gives 3, 0, 1, 2, so cspec needs at least four characters.
            int seedIdx = (i + 3) % 4;
            // None of seed, counter or mask changes inside the loop, so seedVal is the same for
            // every character.
            char seedVal = (char)(seed ^ counter ^ mask);
            char encoded = (char)(sv.charAt(i) ^ cspec[seedIdx] ^ seedVal);
            _buf[i] = encoded;
            i++;
        }
        String _tmpStr = new String(_buf);
        return _tmpStr;
    }

    @Override
    public boolean contains(String name) throws ServiceException {
        boolean matched = StringCoder.x(name);
        return matched;
    }

    @Override
    public Set<String> getNames() throws ServiceException {
        // indexArray starts at 10 to match allLengths, and pos starts at 1 to match allStrings;
        // pos[0] carries the byte buffer size.
        int[] indexArray = new int[]{10};
        byte[] allStrings = new byte[1];
        int[] allLengths = new int[10];
        int[] pos = new int[]{1};
        Set<String> names = new HashSet<>();
        int result = StringCoder.C(allStrings,pos,allLengths,indexArray);;
        // -102: a buffer was too small; first grow the length array to the reported count
        if(result==-102) {
            if (checkIndexArray(indexArray)){
                allLengths = new int[indexArray[0]];
                result = StringCoder.C(allStrings,pos,allLengths,indexArray);
            }
        }
        // still too small: size the byte buffer to the sum of all name lengths
        if(result==-102){
            pos[0] = 0;
            // Lengths 3 and 5 give pos[0] = 8, so an 8-byte buffer is allocated.
            for(int len: allLengths){
                pos[0] = pos[0] + len;
            }
            allStrings = new byte[pos[0]];
            result = StringCoder.C(allStrings,pos,allLengths,indexArray);
        }
        if(result==0){
            int idx = 0;
            int offset = 0;
            int _top = allLengths.length;

            while(idx < _top){
                String str = null;
                try {
                    str = new String(allStrings, offset, allLengths[idx],decode(469351354,"",'\u6acf',"","").intern());
                    if(!str.equals("")){
                        // Duplicate names collapse into one entry in the HashSet.
                        names.add(str);
                    }
                } catch (UnsupportedEncodingException ex) {
                    // entries that cannot be decoded are skipped
                }
                // With lengths 3 and 5 the slices are bytes 0 to 2 and 3 to 7.
                offset += allLengths[idx];
                idx++;
            }
        }
        // Any non-zero final result yields an empty set.
        return names;
    }

    private boolean checkIndexArray(int[] array){
        // True only when more than 10 names are reported, the initial size of allLengths.
        return array[0] > 10;
    }
}
