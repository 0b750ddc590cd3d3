/*
 * Runs with the target folder as its only argument: main first copies class files out of the AAR
 * archives, then writes public.xml. writePublic reads the id table line by line and keeps an entry
 * only if defined found that name under that type in the resource folder. The R.java and res paths
 * are relative to the working directory, so the tool must run from the project root.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by Maven before aapt (java tools/Prepare.java target):
 * 1. unpacks the classes.jar of every AAR in target/aars into target/classes;
 * 2. writes target/generated-res/values/public.xml, which keeps the ids of
 *    src/main/java/com/ixnorel/ixnorel/R.java (the id table) for each name
 *    that src/main/res defines.
 */
public class Prepare {

    /**
     * Without an argument, args[0] throws before anything is written.
     */
    public static void main(String[] args) throws IOException {
        Path target = Paths.get(args[0]);
        Files.createDirectories(target.resolve("generated-sources/r"));
        unpackAars(target.resolve("aars"), target.resolve("classes"));
        writePublic(Paths.get("src/main/java/com/ixnorel/ixnorel/R.java"), Paths.get("src/main/res"),
                target.resolve("generated-res/values/public.xml"));
    }

    /**
     * A missing aars folder unpacks nothing. Only files ending in .aar are read, and from each
     * only the classes.jar entry; an archive without one is skipped. A class path found in two
     * archives keeps the later copy, and Files.list gives no fixed order.
     */
    static void unpackAars(Path aars, Path classes) throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> list = new ArrayList<>();
        try (Stream<Path> s = Files.list(aars)) {
            s.filter(p -> p.toString().endsWith(".aar")).forEach(list::add);
        }
        for (Path aar : list) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar == null) {
                    continue;
                }
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                        if (e.isDirectory() || !e.getName().endsWith(".class")) {
                            continue;
                        }
                        // Normalizing and then checking the prefix skips any entry whose name
                        // climbs out of classes, such as ../a.class.
                        Path out = classes.resolve(e.getName()).normalize();
                        if (!out.startsWith(classes)) {
                            continue;
                        }
                        Files.createDirectories(out.getParent());
                        // Copies only the current entry, since the zip stream reports end of data
                        // at each entry's end.
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Member lines take their type from the last nested class line, and lines before the first one
     * are skipped. For example, under "static final class string", the line "static final int
     * app_name = 0x7f0b0001" with app_name defined gives a public entry of type string, name
     * app_name, id 0x7f0b0001. int[] members never match.
     */
    static void writePublic(Path rJava, Path res, Path out) throws IOException {
        Map<String, Set<String>> defined = defined(res);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern member = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)");
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher m = member.matcher(line);
            if (type != null && m.find() && defined.getOrDefault(type, Set.of()).contains(m.group(1))) {
                // Parsed as long so that a hex id with the top bit set, which Integer.parseInt
                // would reject, still parses; %08x then pads it to eight digits.
                long id = m.group(2).startsWith("0x") ? Long.parseLong(m.group(2).substring(2), 16) : Long.parseLong(m.group(2));
                xml.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, m.group(1), id));
            }
        }
        xml.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, xml);
    }

    /**
     * The names that res defines, by resource type. aapt takes a public id only where a values
     * file declares it ({@code <item type="id">}), not where a layout makes it with {@code @+id}.
     */
    static Map<String, Set<String>> defined(Path res) throws IOException {
        // With no res folder the map is empty and public.xml lists no entries.
        Map<String, Set<String>> names = new TreeMap<>();
        if (!Files.isDirectory(res)) {
            return names;
        }
        // string-array comes before string in the alternation because \b also holds between
        // "string" and "-array", so the shorter tag would match first. Group 2 holds the
        // attributes.
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|plurals|item)\\b([^>]*)>");
        Pattern nameAttr = Pattern.compile("\\bname=\"([^\"]+)\"");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        List<Path> files = new ArrayList<>();
        try (Stream<Path> s = Files.walk(res)) {
            s.filter(Files::isRegularFile).forEach(files::add);
        }
        for (Path f : files) {
            // Strips qualifiers, so values-night and drawable-hdpi count as values and drawable.
            String dir = f.getParent().getFileName().toString().split("-")[0];
            String file = f.getFileName().toString();
            String text = file.endsWith(".xml") ? Files.readString(f) : "";
            if (dir.equals("values")) {
                Matcher v = value.matcher(text);
                while (v.find()) {
                    Matcher n = nameAttr.matcher(v.group(2));
                    if (!n.find()) {
                        continue;
                    }
                    String t = v.group(1);
                    // An item counts only with its own type, as in an item of type id named x;
                    // items without a type, such as those inside a style, are skipped.
                    if (t.equals("item")) {
                        Matcher ty = typeAttr.matcher(v.group(2));
                        if (!ty.find()) {
                            continue;
                        }
                        t = ty.group(1);
                    } else if (t.endsWith("-array")) {
                        t = "array";
                    }
                    // Dots become underscores to match R field names, so a style named Theme.App
                    // is stored as Theme_App.
                    names.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1).replace('.', '_'));
                }
            } else {
                // Other folders give one name per file, the part before the first dot:
                // layout/main.xml gives layout main, and drawable/bg.9.png gives bg.
                names.computeIfAbsent(dir.equals("mipmap") ? "mipmap" : dir, k -> new TreeSet<>())
                        .add(file.substring(0, file.indexOf('.')));
            }
        }
        return names;
    }
}
