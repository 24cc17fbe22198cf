/*
 * Converts between bytes and standard Base64 text using '+', '/' and '=' padding, with two lookup
 * tables filled once in the static block. encode turns each 3 bytes into 4 characters and pads the
 * last group. decode removes spaces, tabs and line breaks, then requires a multiple of 4
 * characters. It returns null for an invalid character or misplaced padding.
 */
package unnamed;

/**
 * Base64 字符的编解码器
 * 
 */
final class Base64Codec {

	private static final int ASCII_SIZE = 128;
	private static final int ALPHABET_SIZE = 64;
	
	//3 * 8
	private static final int BLOCK_BITS = Byte.SIZE * 3;
	
	private static final int BYTE_BITS = Byte.SIZE;
	
	//两个字节存储的位数
	private static final int DOUBLE_BYTE_BITS = BYTE_BITS * 2;
	
	//半个字节的位数
	private static final int QUARTET_BITS = BYTE_BITS / 2;
			
	private static final int SIGN = -128;
	
	
	
	/**
	 * Base64规则中的填充字符 '='
	 */
	private static char PAD_CHAR = '=';
	
	//解析符号ascii的 表 
	private static byte[] DECODE_TABLE = new byte[ASCII_SIZE];
	
	//用于编码
	private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

	static {
		int i;
		//默认所有 ascii 字符均为非法
		for (i = 0; i < ASCII_SIZE; i++)
			DECODE_TABLE[i] = (byte) 0xff;

		// Letters and digits map to their alphabet positions: 'A'..'Z' to 0..25, 'a'..'z' to
		// 26..51 and '0'..'9' to 52..63. '=' is left at 0xff, so isBase64Char rejects it.
		for (i = 'Z'; i >= 'A'; i--)
			DECODE_TABLE[i] = (byte) (i - 'A');
		for (i = 'z'; i >= 'a'; i--)
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		for (i = '9'; i >= '0'; i--)
			DECODE_TABLE[i] = (byte) (i - '0' + 52);

		DECODE_TABLE['+'] = (byte) 0x3e;
		DECODE_TABLE['/'] = (byte) 0x3f;
		
		// Fill the encoding table.
		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) ('A' + i);

		int j;
		for (i = 0, j = 26; i <= 25; i++, j++)
			ENCODE_TABLE[j] = (char) ('a' + i);

		for (i = 0, j = 52; i <= 9; i++, j++)
			ENCODE_TABLE[j] = (char) ('0' + i);

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';	
		
	}

	// 字符判断
	
	private static boolean isWhitespace( char c ) {
		return c == ' '|| c == '\r' || c == '\n'|| c == '\t';
	}
	
	private static boolean isPadChar( char c ) {
		return c == PAD_CHAR;
	} 
	
	
	private static boolean isBase64Char( char c ) {
		// The size check comes first, so a character of 128 or above is rejected instead of
		// indexing past the table.
		return (c < ASCII_SIZE) && (DECODE_TABLE[c] != (byte) 0xff);
	}

	
	/**
	 把一个字节数组编码成Base64字符串
	 @param binaryData   需要被编码的二进制数据

	 @return 返回一个Base64字符串
	 */
	
	public static String encode( byte[] binaryData ) {
		int i, po, offset, size, charIndex = 0;
		char[] chars;
		
		if (binaryData == null)
			return null;

		// size is the input length in bits; a null input gives null and an empty array gives an
		// empty string.
		if ((size = binaryData.length * BYTE_BITS) == 0)
			return "";

		i = size % BLOCK_BITS;
		// 每 3 个字节编码为 4 个字符
		chars = new char[((size / BLOCK_BITS) + ((i == 0) ? 0 : 1)) * 4];

		for (offset = 0, po = 0; ( offset < (size / BLOCK_BITS)); offset++) {
			byte w = binaryData[po++], x = binaryData[po++], y = binaryData[po++];
			byte z0 = (byte) (w & 0x03), z1 = (byte) (x & 0x0f), z2 = (byte) (y & 0x3f);
			// Java's shift keeps the sign, so for a negative byte the XOR clears the copied sign
			// bits. For 0xFF, -1 >> 2 is -1, and XOR 0xc0 cast to byte gives 63.
			byte w0 = (w & 0x80) == 0 ? (byte) (w >> 2) : (byte) ((w >> 2) ^ 0xc0);
			byte x0 = (x & 0x80) == 0 ? (byte) (x >> 4) : (byte) ((x >> 4) ^ 0xf0);
			byte y0 = (y & 0x80) == 0 ? (byte) (y >> 6) : (byte) ((y >> 6) ^ 0xfc);
			
			// Example: "Man" (77, 97, 110) gives indexes 19, 22, 5 and 46, which encode as "TWFu".
			chars[charIndex++] = ENCODE_TABLE[w0];
			chars[charIndex++] = ENCODE_TABLE[x0 | (z0 << 4)];
			chars[charIndex++] = ENCODE_TABLE[y0 | (z1 << 2)];
			chars[charIndex++] = ENCODE_TABLE[z2];
		}
		
		// Handle the final group of 1 or 2 bytes(if any).
		if (size % BLOCK_BITS == BYTE_BITS) {
			byte b, z0;

			b = binaryData[po++];
			z0 = (byte) (b & 0x03);
			b = ((b & 0x80) == 0) ? (byte) (b >> 2) : (byte) ((b >> 2) ^ 0xc0);

			chars[charIndex++] = ENCODE_TABLE[b];
			chars[charIndex++] = ENCODE_TABLE[z0 << 4];
			chars[charIndex++] = PAD_CHAR;
			chars[charIndex++] = PAD_CHAR;
		} else if (size % BLOCK_BITS == DOUBLE_BYTE_BITS) {
			byte w, x, z0, z1;

			w = binaryData[po++];
			x = binaryData[po++];
			z0 = (byte) (w & 0x03);
			z1 = (byte) (x & 0x0f);
			w = ((w & 0x80) == 0) ? (byte) (w >> 2) : (byte) ((w >> 2) ^ 0xc0);
			x = ((x & 0x80) == 0) ? (byte) (x >> 4) : (byte) ((x >> 4) ^ 0xf0);

			chars[charIndex++] = ENCODE_TABLE[w];
			chars[charIndex++] = ENCODE_TABLE[x | (z0 << 4)];
			chars[charIndex++] = ENCODE_TABLE[z1 << 2];
			chars[charIndex++] = PAD_CHAR;
		}
		
		return new String(chars);
	}
	
	/**
	 它把一个Base64字符串解码成一个字节数组
	@param encodedString 需要解码的Base64字符串

	 @return Returns an array of decoded bytes.
	 */
	public static byte[] decode( String encodedString )	{
		/*
		 Base64字符串解析出来的二进制流，通过‘=’的数量来进行修正：
		 最后一组中有一个’=’时得到 2 个byte；
		 有二个’=’时得到 1 个byte。
		 */
		
		byte[] binaryData = null;
		char[] p;

		if (encodedString != null) {
			// 去掉空格
			p = encodedString.toCharArray();
			
			// Compacts the array in place, and only the first m characters are read below.
			int m = stripWhitespace(p);
			// A length that is not a multiple of 4 leaves binaryData null, so null is returned.
			if ((m % 4) == 0) {
				int offset = 0;

				if (m != 0) {
					byte a, b, c, d;
					// size counts the bytes from every group before the last. For "TWFu" (m = 4)
					// it is 0, so the last group writes from index 0.
					int size = (m / 4 - 1) * 3;
					byte[] decoded = new byte[(m / 4) * 3];
					
					for (int i = 0; i < (m / 4 - 1); i++) {
						if ( isBase64Char( p[offset++] ) && 
								 isBase64Char( p[offset++] ) && 
								 isBase64Char( p[offset++] ) && 
								 isBase64Char( p[offset++] )) {
							a = DECODE_TABLE[p[offset-4]];                                         
							b = DECODE_TABLE[p[offset-3]];
							c = DECODE_TABLE[p[offset-2]];
							d = DECODE_TABLE[p[offset-1]];
							int base = i * 3;
							decoded[base + 0] = (byte) ((a << 2) | (b >> 4));
							decoded[base + 1] = (byte) ((b << 4 & 0xf0) | ((c >> 2) & 0x0f));
							decoded[base + 2] = (byte) (( c << 6) | d);
						}
						else {
							return null;  // Error (invalid character).
						}
					}
					
					// '=' in an earlier group fails isBase64Char and returns null; only the last
					// group's third and fourth characters may be padding.
					if (isBase64Char( p[offset] )   && 
						isBase64Char( p[offset+1] )) {
						a = DECODE_TABLE[p[offset++]]; 
						b= DECODE_TABLE[p[offset++]];
					}
					else {
						return null; // Error (invalid character).
					}

					if (isBase64Char(p[offset]) && isBase64Char(p[offset+1])) {
						c = DECODE_TABLE[p[offset++]]; 
						d = DECODE_TABLE[p[offset++]];
						decoded[size] = (byte) ((a << 2) | (b >> 4));
						decoded[size + 1] = (byte) ((b << 4 & 0xf0) | ((c >> 2) & 0x0f));
						decoded[size + 2] = (byte) (( c << 6) | d);
						return decoded;
					}
					else if (isPadChar(p[offset]) && isPadChar(p[offset+1])) {
						// With two pads only the top 2 bits of b are data, so non-zero low bits
						// mean text that encode could not produce.
						if ((b & 0x0f) != 0) {
							return null;  // Error (invalid character).
						}
						binaryData = new byte[size+1];
						System.arraycopy(decoded, 0, binaryData, 0, size);
						binaryData[size] = (byte) ((a << 2) | (b >> 4));
					}
					else if (!isPadChar(p[offset]) && isPadChar(p[offset+1])) {
						// Example: "TWE=" gives a = 19, b = 22 and c = 4. Since c & 3 is 0, the
						// output is 77, 97, which is "Ma".
						c = DECODE_TABLE[p[offset]];
						if ((c & 0x03) != 0) {
							return null;  // Error (invalid character).
						}
						binaryData = new byte[size+2];
						System.arraycopy(decoded, 0, binaryData, 0, size);
						binaryData[size++] = (byte) ((a << 2) | (b >> 4));
						binaryData[size] = (byte) ((b << 4 & 0xf0) | ((c >> 2) & 0x0f));
					}
					else {
						return null;  // Error (invalid character).
					}
				}
				else {
					// Empty or all-whitespace input decodes to an empty array, not null.
					binaryData = new byte[0];
				}
			}
		}

		return binaryData;
	}
	
	
	private static int stripWhitespace(char[] ca) {
		int i, count = 0;
		
		if (ca != null) {
			for (i = 0; i < ca.length; i++) {
				if (!isWhitespace(ca[i])) {
					ca[count++] = ca[i];
				}
			}
		}
		
		return count;
	}

}
