/*
 * Checks that AESEncrypt's file encryption round-trips. roundTrip writes the bytes to a temp file,
 * encrypts them into a second, decrypts that into a third and returns what came back. init runs
 * before each pass, so both directions use the same key and IV.
 */
package charge.unood.maaa;

import charge.unood.maaa.base.AESEncrypt;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;

/** Files that encryptFile writes, block by block, read back whole with decryptFile. */
public class AESEncryptTest {
    private byte[] roundTrip(byte[] plain) throws Exception {
        File in = File.createTempFile("plain", ".bin");
        File sealed = File.createTempFile("sealed", ".bin");
        File out = File.createTempFile("out", ".bin");
        Files.write(in.toPath(), plain);
        AESEncrypt.init("maaaBoxToken2026", "maaaBoxIvString1");
        try (FileInputStream fim = new FileInputStream(in); FileOutputStream fom = new FileOutputStream(sealed)) {
            AESEncrypt.getInstance().encryptFile(fim, fom);
        }
        try (FileInputStream fim = new FileInputStream(sealed); FileOutputStream fom = new FileOutputStream(out)) {
            AESEncrypt.getInstance().decryptFile(fim, fom);
        }
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void filesOfManyBlocksComeBackWhole() throws Exception {
        byte[] plain = "頻道清單 channel list, more than one block long".getBytes("UTF-8");
        assertArrayEquals(plain, roundTrip(plain));
        // Cut to exactly 32 bytes, two whole 16-byte AES blocks. This covers a length on a block
        // boundary as well as the longer one that ends mid-block.
        byte[] blocks = Arrays.copyOf(plain, 32);
        assertArrayEquals(blocks, roundTrip(blocks));
    }
}
