/*
 * Turns a token of up to five characters and an IGP code of up to four into a five-character code
 * over the same 36-character alphabet. Each character becomes its alphabet index and is remapped
 * through m_hashTable. The two digit arrays are added position by position modulo 36. The sums are
 * then mixed through chained XOR and table lookups, so each output digit depends on the one before
 * it. The same inputs always give the same output.
 */
package com.solsatra.android.library.GLUtils;

import java.util.Arrays;

public class RandomCodeV2
{

// Number of characters for Token
    private final int TOKEN_MAX_DIGITS = 5;
    /**
     * IGP digits are reused cyclically: token position 4 adds IGP digit 0, since 4 % 4 is 0.
     */
    private final int IGPCODE_MAX_DIGITS = 4;

// Alphabet of the 36 characters allowed in codes
    private final Character[] ASCIIPrime = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
    /**
     * Every one of the 36 entries lies in 0–35, so any lookup result can be used again as an
     * index.
     */
    private int[] m_hashTable;

    public RandomCodeV2()
    {
        // Intialise the hash table
        m_hashTable = new int[] {34, 8, 35, 25, 17, 20, 14, 21, 31, 10, 16, 12, 29, 5, 7, 27, 13, 24, 3, 30, 23, 32, 0, 4, 9, 22, 1, 18, 2, 11, 26, 6, 19, 28, 15, 33};
    }

    public String processRandomCodeNumberV2(String l_token, String l_igpCode)
    {
        int x,j,i;
        int h;
        int[] l_decimaltoken = new int[TOKEN_MAX_DIGITS];
        // Sized to five, but only the first four slots are read in step 2; an IGP code shorter
        // than four leaves zeros in its slots.
        int[] l_decimalIGPCode = new int[TOKEN_MAX_DIGITS];
        int[] l_finalDecimalTokenStep1 = new int[TOKEN_MAX_DIGITS];
        int[] l_finalDecimalTokenStep2 = new int[TOKEN_MAX_DIGITS];
        char l_CharOperation;
        String l_FinalToken = "";
        int l_ASCIIPrimeIndex;

        // Step 1
        // Get the decimal value of the token
        for (x = 0; x < l_token.length(); x++)
        {
            l_CharOperation = l_token.charAt(x);
            // A character outside the alphabet, lowercase included, gives index -1 and the lookup
            // throws ArrayIndexOutOfBoundsException; a token longer than five characters throws at
            // the array store.
            l_ASCIIPrimeIndex = getASCIIPrime(l_CharOperation);
            l_decimaltoken[x] = hashLookUp(l_ASCIIPrimeIndex);
        }
        // Step 1.1
        // Get the decimal value IGPCode
        for (x = 0; x < l_igpCode.length(); x++)
        {
            l_CharOperation = l_igpCode.charAt(x);
            l_ASCIIPrimeIndex = getASCIIPrime(l_CharOperation);
            l_decimalIGPCode[x] = hashLookUp(l_ASCIIPrimeIndex);
        }

        //Step 2
        for (x = 0; x < TOKEN_MAX_DIGITS; x++)
        {
            l_finalDecimalTokenStep1[x] = l_decimaltoken[x];
            l_finalDecimalTokenStep1[x] += l_decimalIGPCode[x % IGPCODE_MAX_DIGITS];
            // E.g. token 'A' and IGP 'A' both map to index 0 and table value 34, so 34 + 34 = 68
            // and 68 % 36 = 32.
            l_finalDecimalTokenStep1[x] %= 36;
        }


        //Step3
        //get the final code.
        l_finalDecimalTokenStep2[0] = hashLookUp(l_finalDecimalTokenStep1[0]);
        for (j = 1; j < TOKEN_MAX_DIGITS; j++)
        {
            // XOR of two values below 36 can reach 63, so the modulo pulls it back into table
            // range, e.g. 35 ^ 28 = 63 and 63 % 36 = 27.
            x = (l_finalDecimalTokenStep2[j - 1] ^ l_finalDecimalTokenStep1[j]) % 36;
            h = hashLookUp(x);
            // Starts at 1, so step-1 digit 0 feeds only the first output digit directly, while
            // digits 1–4 are folded into every later one.
            for (i = 1; i < TOKEN_MAX_DIGITS; i++)
            {
                x = (l_finalDecimalTokenStep1[i] ^ h) % 36;
                h = hashLookUp(x);
            }
            l_finalDecimalTokenStep2[j] = h;
        }
        for (i = 0; i < TOKEN_MAX_DIGITS; i++)
        {        
            // Each step-2 value comes from the table and is a valid alphabet index, so the result
            // is always exactly five characters.
            l_FinalToken += getASCIIPrime(l_finalDecimalTokenStep2[i]); 
        }

        return l_FinalToken;

    }

    private int hashLookUp(int value)
    {
        return m_hashTable[value];
    }

    private int getASCIIPrime(char value)
    {
        // The array is boxed so that asList yields a list of Characters and indexOf can match the
        // autoboxed char; this is a linear search over 36 entries.
        return Arrays.asList(ASCIIPrime).indexOf(value);
    }

    private char getASCIIPrime(int value)
    {
        return ASCIIPrime[value];

    }
}
