/*
 * Runs Setkey's inkey and outkey through reflection on files in a temporary folder. It checks that
 * inkey writes each byte XORed with 0x63 and that outkey restores the original bytes exactly.
 */
package photo.collagemaker.shape.newsticker.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The desktop tool Setkey: its main works on fixed folders, so its own inkey and outkey run on files here. */
public class SetkeyTest {
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void inkeyXorsEveryByteAndOutkeyGivesTheInputBack() throws Exception {
        // All 256 byte values, so every possible input byte is checked.
        byte[] input = new byte[256];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) i;
        }
        // Each call writes a file of the same name into the folder it is given, hence img2/a.png
        // and img3/a.png as the expected outputs.
        File original = new File(dir.newFolder("img1"), "a.png");
        Files.write(original.toPath(), input);
        File encoded = new File(dir.newFolder("img2"), "a.png");
        File decoded = new File(dir.newFolder("img3"), "a.png");

        call("inkey", original, encoded.getParent());
        byte[] coded = Files.readAllBytes(encoded.toPath());
        assertEquals(input.length, coded.length);
        for (int i = 0; i < input.length; i++) {
            assertEquals((input[i] & 0xff) ^ 0x63, coded[i] & 0xff);
        }
        call("outkey", encoded, decoded.getParent());
        assertArrayEquals(input, Files.readAllBytes(decoded.toPath()));
    }

    private static void call(String name, File file, String pathout) throws Exception {
        // setAccessible lets the call reach the method whatever its access; the null receiver
        // works because the method is static.
        Method method = Setkey.class.getDeclaredMethod(name, File.class, String.class);
        method.setAccessible(true);
        method.invoke(null, file, pathout);
    }
}
