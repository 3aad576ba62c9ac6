/*
 * Wraps AES in CBC mode around one key and IV, and switches between a NoPadding and a PKCS5Padding
 * cipher on each call. Callers set up a shared instance with the static init(key, iv) and fetch it
 * with getInstance. They may then swap its key with changeKey before decrypting hex strings. Key
 * and IV strings are turned into bytes through their ASCII hex form. The cipher is re-initialised
 * on every encrypt and decrypt, so each call restarts CBC from the same IV.
 */
package charge.unood.maaa.base;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {
	/**
	 * Shared instance, set only by init(String, String); getInstance returns null until that has
	 * run.
	 */
	static AESEncrypt aes;
	private byte[] key;
	IvParameterSpec iv;
	private SecretKeySpec skeySpec;
	/**
	 * cipher points at either noPadding or padding; the set methods switch it, and every later
	 * encrypt or decrypt uses that choice.
	 */
	private Cipher cipher, padding, noPadding;
	/**
	 * BaseWebService hands these key strings to changeKey; static_key is filled by init,
	 * dynamic_key only through setDynamic_key.
	 */
	String dynamic_key;

	String static_key;

	public AESEncrypt() throws NoSuchAlgorithmException, NoSuchPaddingException {
		// Random 128-bit key; iv stays null on this path.
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		keyGenerator.init(128);

		SecretKey secretKey = keyGenerator.generateKey();
		this.key = secretKey.getEncoded();
		init();
	}

	private void init() throws NoSuchAlgorithmException, NoSuchPaddingException {
		skeySpec = new SecretKeySpec(key, "AES");

		noPadding = Cipher.getInstance("AES/CBC/NoPadding");
		padding = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher = noPadding;

	}

	/**
	 * key 所以該是 32
	 */
	public AESEncrypt(String key, String iv_key) throws NoSuchAlgorithmException, NoSuchPaddingException {
		this.key = Tools.str2byte(key);
		try {
			// The ASCII bytes become a hex string, e.g. "ab" gives 0x61, 0x62 and "6162", which
			// Tools.str2byte then turns into the IV bytes.
			String hex_iv = String.format("%x", new BigInteger(1, iv_key.getBytes("ASCII")));
			byte[] iv_bytes = Tools.str2byte(hex_iv);
			iv = new IvParameterSpec(iv_bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		init();
	}

	public static AESEncrypt getInstance() {
		return aes;
	}

	public static void init(String key, String iv) {

		try {
			String hex_key = String.format("%x", new BigInteger(1, key.getBytes("ASCII")));
			aes = new AESEncrypt(hex_key, iv);
			aes.static_key = key;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getDynamic_key() {
		return dynamic_key;
	}

	public void setDynamic_key(String dynamic_key) {
		this.dynamic_key = dynamic_key;
	}

	public String getStatic_key() {
		return static_key;
	}

	/**
	 * Replaces only the key spec; the IV and the chosen padding stay as they are. Only
	 * UnsupportedEncodingException is caught, so a null key throws to the caller.
	 */
	public void changeKey(String key) {
		try {
			String hex_key = String.format("%x", new BigInteger(1, key.getBytes("ASCII")));
			this.key = Tools.str2byte(hex_key);
			skeySpec = new SecretKeySpec(this.key, "AES");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public String decrypt(String hex) {
		String result = "";
		try {

			// Padding is chosen from the length of the hex text, e.g. a 32-character string passes
			// the modulo test and selects NoPadding, while a 40-character one selects PKCS5.
			if (hex.getBytes().length % 16 == 0) {
				aes.setNoPadding();
			} else {
				aes.setPKCS5Padding();
			}
			byte[] encrypted = Tools.str2byte(hex);

			result = new String(aes.decrypt(encrypted), "UTF-8");
			// trim drops trailing NUL and whitespace characters, so zero bytes at the end of a
			// NoPadding block do not reach the caller.
			result = result.trim();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public byte[] decrypt(byte[] byteArray) throws Exception {

		return decrypt(byteArray, 0, byteArray.length);
	}

	public byte[] decrypt(byte[] byteArray, int offset, int len) throws Exception {
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(byteArray, offset, len);
	}

	public void setNoPadding() {
		cipher = noPadding;
	}

	public void setPKCS5Padding() {
		cipher = padding;
	}

	/**
	 * Builds a separate instance from key and iv, leaving this object unchanged. Text whose byte
	 * length is a multiple of 16 is encrypted unpadded; otherwise PKCS5 pads it, so 20 bytes
	 * encrypt to 32.
	 */
	public String encrypt(String text, String key, String iv) {
		String result = "";
		try {
			String hex_key = String.format("%x", new BigInteger(1, key.getBytes("ASCII")));
			AESEncrypt aes = new AESEncrypt(hex_key, iv);
			if (text.getBytes().length % 16 == 0) {
				aes.setNoPadding();
			} else {
				aes.setPKCS5Padding();
			}
			byte[] encrypted = aes.encrypt(text.getBytes());
			result = Tools.byte2str(encrypted);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public byte[] encrypt(byte[] byteArray) throws Exception {

		return encrypt(byteArray, 0, byteArray.length);
	}

	public byte[] encrypt(byte[] byteArray, int offset, int len) throws Exception {
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(byteArray, offset, len);
	}

	public void encryptFile(FileInputStream fim, FileOutputStream fom) throws Exception {
		// Each read of up to 16 bytes is encrypted on its own: a full chunk gives 16 unpadded
		// bytes, and any shorter read, wherever it falls, is padded to 16.
		byte[] buffer = new byte[16];
		while (true) {

			int length = fim.read(buffer, 0, buffer.length);
			if (length == -1) {
				break;
			}
			if (length < buffer.length) {
				setPKCS5Padding();
			} else {
				setNoPadding();
			}
			byte[] encrypted = encrypt(buffer, 0, length);

			fom.write(encrypted, 0, encrypted.length);
		}

	}

	/**
	 * Reads encryptFile's blocks, each encrypted on its own. Only a short last block was padded, so
	 * a last block that is not validly padded is taken whole.
	 */
	public void decryptFile(FileInputStream fim, FileOutputStream fom) throws Exception {
		byte[] buffer = new byte[16];
		while (true) {

			int length = fim.read(buffer, 0, buffer.length);
			if (length == -1) {
				break;
			}
			// An available() of zero is taken to mean this is the last block.
			if (fim.available() == 0) {
				setPKCS5Padding();
			} else {
				setNoPadding();
			}
			byte[] decrypted;
			try {
				decrypted = decrypt(buffer, 0, length);
			} catch (BadPaddingException e) {
				setNoPadding();
				decrypted = decrypt(buffer, 0, length);
			}

			fom.write(decrypted, 0, decrypted.length);
		}

	}
}
