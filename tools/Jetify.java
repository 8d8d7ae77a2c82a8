/*
 * Rewrites a jar in place so its classes refer to AndroidX packages instead of support-library
 * ones. Each entry is read whole, class files are passed through an ASM remapper driven by the
 * prefix table, and every entry is written to a sibling temporary jar, which then replaces the
 * input.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step: rewrites the support-library names in a library jar to their AndroidX names, as Android's
 * Jetifier does (SmartRefreshLayout's AAR is built against the support library).
 * Usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java classes.jar
 */
public class Jetify {

    /**
     * Pairs of old and new internal-name prefixes; the first matching prefix wins, so ViewPager
     * must precede the broader v4/view/ prefix.
     */
    private static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        // The single argument is the jar path, rewritten in place.
        Path jar = Path.of(args[0]);
        Path out = Path.of(args[0] + ".tmp");
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] pair : MAP) {
                    // Only the prefix is replaced, so android/support/v4/view/ViewCompat becomes
                    // androidx/core/view/ViewCompat, and inner classes such as
                    // AppBarLayout$Behavior follow their outer class.
                    if (name.startsWith(pair[0])) return pair[1] + name.substring(pair[0].length());
                }
                return name;
            }
        };
        try (ZipFile in = new ZipFile(jar.toFile());
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                byte[] bytes;
                try (InputStream stream = in.getInputStream(entry)) {
                    bytes = stream.readAllBytes();
                }
                if (entry.getName().endsWith(".class")) {
                    // Flag 0 asks ASM to compute neither stack sizes nor frames; renaming leaves
                    // them valid.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // Only the name is carried over; non-class entries keep their bytes unchanged.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
                zip.closeEntry();
            }
        }
        // The move happens only after the output closes, so a failure part way leaves the input
        // jar untouched.
        Files.move(out, jar, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
