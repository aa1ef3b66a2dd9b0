/*
 * Turns the AAR dependencies into what a plain JVM build and test run can use. Their jars are
 * spread into the class output directories, their resources are filtered and linked with the app's
 * own by one aapt call, and R sources are derived from the R.txt that call writes. main does this
 * in a fixed order: unpack, a stamp check that may end the run early, a framework name scan, a
 * per-AAR manifest merge and resource filter, the aapt link, then the R classes and test config.
 * frameworkNames is shared state that filterElement, known and refsOk read, so the scan must run
 * before any filtering.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven in generate-sources (java build-tools/AndroidResources.java BASEDIR):
 * unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,all} onto the class
 * path, filters their resources for Debian's aapt 1, links src/main/res with them into
 * target/android/resources.ap_, writes the R classes (one per AAR package, and the app's module
 * R classes that the sources import) and Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Serves twice: its dump fills frameworkNames, and it is the -I include of the link, so
     * references are checked against the same resources the linker sees.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "ru.garnetix";
    /**
     * Set only at the start of main; modulePackages and the stamp paths resolve against them.
     */
    static Path base, target;
    /**
     * Entries are "type/name" with dots turned into underscores, e.g. "style/Theme_Light", the
     * form known looks up.
     */
    static final Set<String> frameworkNames = new HashSet<>();

    public static void main(String[] args) throws Exception {
        // Absolute and normalized, so every path written into test_config.properties is absolute.
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        List<Path> mainAars = list(target.resolve("aars/main"));
        // An AAR whose file name is in this set sends its classes to target/classes; every other
        // AAR sends them to target/test-classes.
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<Path> allAars = list(target.resolve("aars/all"));
        Path unpacked = target.resolve("aars/unpacked");
        for (Path aar : allAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // An already unpacked AAR is skipped whole, so its jars are not copied again; removing
            // target/aars/unpacked forces a fresh unpack.
            if (Files.isDirectory(dir)) continue;
            unzip(aar, dir);
            Path classes = target.resolve(mainNames.contains(aar.getFileName().toString()) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            // classes.jar comes first, then the libs/ jars in sorted order; a missing libs/ adds
            // nothing, because list returns an empty list.
            jars.addAll(list(dir.resolve("libs")));
            // The AAR name prefixes its kotlin_module files, so module files from several AARs do
            // not overwrite each other.
            for (Path jar : jars) unpackJar(jar, classes, name);
        }
        List<String> modulePackages = modulePackages();
        String stamp = String.join("\n", allAars.stream().map(Path::toString).sorted().toList()) + "\n" + modulePackages
                + "\n" + newest(base.resolve("src/main/res")) + "/" + newest(base.resolve("src/main/assets"))
                + "/" + newest(base.resolve("src/main/AndroidManifest.xml"));
        Path stampFile = target.resolve("android/stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;

        // A dump line containing "spec resource 0x… android:style/Theme.Light:" adds
        // "style/Theme_Light"; lines without that shape add nothing.
        for (String line : run(List.of("aapt", "dump", "resources", FRAMEWORK)).split("\n")) {
            Matcher m = Pattern.compile("spec resource 0x\\S+ android:(\\w+)/(\\S+):").matcher(line);
            if (m.find()) frameworkNames.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        }
        // Filter each AAR's res/ for aapt 1, in class-path order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--max-res-version", "29"));
        Path android = target.resolve("android");
        // Clears filtered res of AARs dropped since the last run, together with the old stamp and
        // R.txt.
        deleteTree(android);
        Files.createDirectories(android);
        Path manifest = android.resolve("AndroidManifest.xml");
        // The app manifest is the merge base. Only activity elements from AAR manifests are added,
        // into its first application element, which must exist.
        Document merged = parse(base.resolve("src/main/AndroidManifest.xml"));
        // The app's res goes first. aapt 1 takes the first match from left to right among -S
        // directories, so app resources win over AAR ones, and earlier AARs in sorted order win
        // over later ones.
        List<String> resDirs = new ArrayList<>(List.of(base.resolve("src/main/res").toString()));
        // Keyed by manifest package. Two AARs with the same package have their R.txt files joined
        // by concat, and the TreeMap writes library R classes in package order.
        Map<String, Path> rTxts = new TreeMap<>();
        for (Path aar : allAars) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            Path aarManifest = dir.resolve("AndroidManifest.xml");
            // Without a manifest an AAR gives no activities, no R class and no filtered res,
            // though its jars were already unpacked above.
            if (!Files.exists(aarManifest)) continue;
            Document doc = parse(aarManifest);
            String pkg = doc.getDocumentElement().getAttribute("package");
            if (!pkg.isEmpty() && Files.exists(dir.resolve("R.txt"))) rTxts.merge(pkg, dir.resolve("R.txt"), (a, b) -> concat(a, b));
            NodeList activities = doc.getElementsByTagName("activity");
            Element app = (Element) merged.getElementsByTagName("application").item(0);
            for (int i = 0; i < activities.getLength(); i++) {
                // importNode copies the whole activity subtree into the merged document;
                // stripTools then removes tools: attributes and fills in ${applicationId}.
                Element a = (Element) merged.importNode(activities.item(i), true);
                stripTools(a);
                app.appendChild(a);
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                // Each AAR gets its own filtered tree under target/android/res, named after its
                // unpack directory.
                Path out = android.resolve("res/" + dir.getFileName());
                filterRes(dir.resolve("res"), out);
                resDirs.add(out.toString());
            }
        }
        // Written before the link because -M names this file, and test_config.properties points at
        // it later.
        write(merged, manifest);
        Path rDir = target.resolve("generated-sources/r");
        // Emptied first, so no R.java from an earlier run outlives a package that is no longer
        // imported or linked.
        deleteTree(rDir);
        Files.createDirectories(rDir.resolve(APP_PACKAGE.replace('.', '/')));
        // -m with -J writes R.java into package directories. --output-text-symbols writes
        // target/android/R.txt, the source of the final ids read below.
        cmd.addAll(List.of("-M", manifest.toString(), "-I", FRAMEWORK, "-F", android.resolve("resources.ap_").toString(),
                "-J", rDir.toString(), "--output-text-symbols", android.toString(),
                "--min-sdk-version", "23", "--target-sdk-version", "35"));
        // A directory that does not exist, such as a missing src/main/res, is left out of the
        // command.
        for (String r : resDirs) if (Files.isDirectory(Paths.get(r))) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // On a nonzero exit run throws with aapt's output, so no R class, test config or stamp is
        // written.
        run(cmd);

        // The app's module R classes are copies of the one R class aapt wrote.
        Path appR = rDir.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
        // Every module package gets the app's R text with only its package line changed, so all of
        // them share the same ids.
        String appRText = Files.readString(appR);
        for (String pkg : modulePackages) {
            Path out = rDir.resolve(pkg.replace('.', '/') + "/R.java");
            Files.createDirectories(out.getParent());
            // Pattern.quote keeps the dots of the package literal in the search.
            Files.writeString(out, appRText.replaceFirst("package " + Pattern.quote(APP_PACKAGE) + ";", "package " + pkg + ";"));
        }
        // One R class per AAR package, with the final ids.
        Map<String, String> finalIds = new HashMap<>();
        // Lines such as "int attr foo 0x7f010002" map "attr/foo" to "0x7f010002". "int[]" lines
        // are left out, since their first field is not "int".
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4 && p[0].equals("int")) finalIds.put(p[1] + "/" + p[2], p[3]);
        }
        for (Map.Entry<String, Path> e : rTxts.entrySet()) {
            // Skips packages already covered by an app R copy, so a library R never overwrites
            // them.
            if (modulePackages.contains(e.getKey()) || e.getKey().equals(APP_PACKAGE)) continue;
            writeLibraryR(e.getKey(), Files.readAllLines(e.getValue()), finalIds, rDir);
        }
        Path testConfig = target.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(testConfig.getParent());
        Files.writeString(testConfig, "android_merged_manifest=" + manifest + "\nandroid_merged_assets=" + base.resolve("src/main/assets")
                + "\nandroid_resource_apk=" + android.resolve("resources.ap_") + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
        // Reached only when every step above succeeded.
        Files.writeString(stampFile, stamp);
    }

    /** Packages X of the `X.R` classes that the sources import (ru.garnetix.*). */
    static List<String> modulePackages() throws IOException {
        // The TreeSet drops duplicates and sorts, so the list and the stamp built from it are the
        // same from run to run.
        Set<String> out = new TreeSet<>();
        // An import of <app package>.common.R, or of <app package>.common.R.drawable (a dot is a
        // word boundary), yields <app package>.common. The app package itself is excluded below.
        Pattern p = Pattern.compile("import (ru\\.garnetix(\\.\\w+)*)\\.R\\b");
        // Only target/src-main is scanned; if it is missing, the list is empty.
        for (String root : List.of("target/src-main")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(Files::isRegularFile).toList()) {
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) if (!m.group(1).equals(APP_PACKAGE)) out.add(m.group(1));
                }
            }
        }
        return new ArrayList<>(out);
    }

    /**
     * Builds one R source from a library R.txt, with nested classes and fields in name order. A
     * non-styleable entry is kept only when the app's R.txt has an id for the same type/name.
     * Fields are not final.
     */
    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> finalIds, Path rDir) throws IOException {
        Map<String, TreeMap<String, String>> classes = new TreeMap<>();
        TreeMap<String, String> styleable = new TreeMap<>();
        // R.txt lists an array's index fields right after it. Library attrs in it are placeholders
        // (often 0x0), so each index field's attr is taken from its name and given its final id;
        // framework attrs keep their fixed ids, also those the old framework-res lacks. The array
        // is sorted again and the indices follow.
        String array = null;
        // local holds the current array's listed values; members maps each index field of that
        // array to its resolved attr id, in file order.
        List<String> local = List.of();
        Map<String, Long> members = new LinkedHashMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) {
                // A new array line closes the previous array before starting its own.
                putStyleable(styleable, array, members);
                array = p[2];
                // "{ 0x01010034, 0x0 }" becomes ["0x01010034", "0x0"]; "{ }" becomes an empty
                // list.
                local = Arrays.stream(p[3].replaceAll("[{}]", "").split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
                members = new LinkedHashMap<>();
            } else if (p[1].equals("styleable")) {
                // An index past the array's values, or one with no array seen yet, is skipped.
                int i = Integer.parseInt(p[3].trim());
                if (array == null || i >= local.size()) continue;
                long v = Long.decode(local.get(i));
                // For array Foo and field Foo_bar at index 1 with value 0x0, the top byte is not
                // 0x01, so the id comes from "attr/bar". A value such as 0x01010034 has package
                // byte 0x01 and is kept as is. An id missing from finalIds drops the field.
                String fin = v >>> 24 == 1 ? local.get(i) : finalIds.get("attr/" + p[2].substring(array.length() + 1));
                if (fin != null) members.put(p[2], Long.decode(fin));
            } else {
                // Id taken from the app's R.txt; a resource aapt did not link gets no field.
                String id = finalIds.get(p[1] + "/" + p[2]);
                if (id != null) classes.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], "public static int " + p[2] + " = " + id + ";");
            }
        }
        putStyleable(styleable, array, members);
        // The styleable class appears only if at least one array was seen.
        if (!styleable.isEmpty()) classes.put("styleable", styleable);
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, TreeMap<String, String>> c : classes.entrySet()) {
            sb.append("  public static final class ").append(c.getKey()).append(" {\n");
            for (String f : c.getValue().values()) sb.append("    ").append(f).append('\n');
            sb.append("  }\n");
        }
        Path out = rDir.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    static void putStyleable(TreeMap<String, String> styleable, String array, Map<String, Long> members) {
        if (array == null) return;
        // The ids are deduplicated and sorted, and each index field gets its id's position. With
        // Foo_b=0x7f010005 and Foo_a=0x01010034, Foo becomes {0x01010034, 0x7f010005}, Foo_a=0 and
        // Foo_b=1. Fields that share an id share an index.
        List<Long> ids = members.values().stream().distinct().sorted().toList();
        styleable.put(array, "public static int[] " + array + " = { " + ids.stream().map(x -> String.format("0x%08x", x)).collect(Collectors.joining(", ")) + " };");
        for (Map.Entry<String, Long> m : members.entrySet())
            styleable.put(m.getKey(), "public static int " + m.getKey() + " = " + ids.indexOf(m.getValue()) + ";");
    }

    // ---- resource filtering for aapt 1 ----
    static final Pattern REF = Pattern.compile("[@?]\\+?android:(?:(\\w+)/)?([\\w.]+)");
    /**
     * Matches a -vN qualifier followed by '-' or the end, e.g. "values-v31" gives 31.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)(-|$)");

    static void filterRes(Path res, Path out) throws Exception {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().toList(); }
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values") || !f.toString().endsWith(".xml")) continue;
            NodeList ms = parse(f).getElementsByTagName("macro");
            for (int i = 0; i < ms.getLength(); i++) macros.put(((Element) ms.item(i)).getAttribute("name"), ms.item(i).getTextContent().trim());
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            Matcher v = VERSION.matcher(folder);
            // Folders with a version qualifier above 29, e.g. values-v31, are dropped, matching
            // --max-res-version 29.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            Path dest = out.resolve(res.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            // Non-XML files such as PNGs are copied unchanged.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING); continue; }
            String text = Files.readString(f);
            // Replaces a macro only as a whole attribute value ending at the quote, or as whole
            // element text. For example, ="@macro/m" with m = @string/x becomes ="@string/x".
            for (Map.Entry<String, String> m : macros.entrySet()) text = text.replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"").replace(">@macro/" + m.getKey() + "<", ">" + m.getValue() + "<");
            // "@id/" in attribute values becomes "@+id/", so the link creates ids that are
            // referenced but never declared.
            text = text.replaceAll("=\"@id/", "=\"@+id/");
            // Parses the rewritten text, not the file on disk.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            filterElement(doc.getDocumentElement(), folder.startsWith("values"));
            write(doc, dest);
        }
    }

    /**
     * A null type comes from references without "type/", e.g. "?android:textColor", which are
     * looked up as attrs.
     */
    static boolean known(String type, String name) {
        return frameworkNames.contains((type == null ? "attr" : type) + "/" + name.replace('.', '_'));
    }

    /**
     * False as soon as one android: reference is not a framework name; a value without references
     * passes.
     */
    static boolean refsOk(String value) {
        Matcher m = REF.matcher(value);
        while (m.find()) if (!known(m.group(1), m.group(2))) return false;
        return true;
    }

    /** Returns false when the element itself must go. */
    static boolean filterElement(Element e, boolean values) {
        String tag = e.getTagName();
        String name = e.getAttribute("name");
        if (values) {
            // These tags are removed from values files entirely.
            if (tag.equals("macro") || tag.equals("overlayable") || tag.equals("staging-public-group") || tag.equals("staging-public-group-final")) return false;
            // && binds tighter than ||. An attr, or an item without type, named after a framework
            // attribute that the framework lacks is dropped.
            if ((tag.equals("attr") || tag.equals("item") && !e.hasAttribute("type")) && name.startsWith("android:") && !known("attr", name.substring(8))) return false;
            if (tag.equals("attr") && name.startsWith("android:")) e.removeAttribute("format");
            // An element whose only child is text holding an unknown android: reference is
            // dropped.
            if (e.getChildNodes().getLength() == 1 && e.getFirstChild() instanceof Text t && !refsOk(t.getData())) return false;
        }
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards because removing an attribute shrinks the map; a forward index
        // would skip the next attribute. This check applies to all XML, not only values.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (a.getName().startsWith("android:") && !known("attr", a.getName().substring(8)) || !refsOk(a.getValue())) e.removeAttribute(a.getName());
        }
        // next is read first, because removeChild and replaceChild detach c from its siblings.
        for (Node c = e.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c instanceof Element ce) {
                if (!filterElement(ce, values)) e.removeChild(ce);
                else if (values && ce.getParentNode() == e.getOwnerDocument().getDocumentElement()) rename(ce);
            }
            c = next;
        }
        return true;
    }

    /** aapt 1 lacks <id> and percent <dimen>: write both as <item type=…>. */
    static void rename(Element e) {
        // <dimen name="x">50%</dimen> becomes <item type="dimen" name="x"
        // format="fraction">50%</item>; <id name="y"/> becomes <item type="id" name="y"/> with no
        // content.
        boolean id = e.getTagName().equals("id");
        boolean percent = e.getTagName().equals("dimen") && e.getTextContent().trim().endsWith("%");
        if (!id && !percent) return;
        Element item = e.getOwnerDocument().createElement("item");
        item.setAttribute("type", id ? "id" : "dimen");
        item.setAttribute("name", e.getAttribute("name"));
        if (percent) { item.setAttribute("format", "fraction"); item.setTextContent(e.getTextContent()); }
        e.getParentNode().replaceChild(item, e);
    }

    // ---- helpers ----
    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards for the same reason as in filterElement.
        for (int i = attrs.getLength() - 1; i >= 0; i--) if (attrs.item(i).getNodeName().startsWith("tools:")) e.removeAttribute(attrs.item(i).getNodeName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Attr a = (Attr) e.getAttributes().item(i);
            // Runs after the tools: removal, over the remaining attributes only.
            a.setValue(a.getValue().replace("${applicationId}", APP_PACKAGE));
        }
        // Applies to every nested element of the activity as well.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element ce) stripTools(ce);
    }

    static Document parse(Path f) throws Exception {
        // The default factory is not namespace aware, so names such as "android:name" are matched
        // by their prefixed form.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path f) throws Exception {
        // An identity transform that serializes the DOM unchanged apart from the utf-8 encoding.
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream os = Files.newOutputStream(f)) { t.transform(new DOMSource(doc), new StreamResult(os)); }
    }

    /**
     * Used as the merge function for R.txt files: the result is a temp file holding a's lines,
     * then b's. A third file chains as concat(concat(a, b), c).
     */
    static Path concat(Path a, Path b) {
        try {
            Path out = Files.createTempFile("R", ".txt");
            Files.write(out, Stream.concat(Files.readAllLines(a).stream(), Files.readAllLines(b).stream()).toList());
            return out;
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path falls outside dir are skipped, as are directory
                // entries, since the parent of each file is created anyway.
                if (e.isDirectory() || !out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unpackJar(Path jar, Path classes, String prefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.endsWith("module-info.class")) continue;
                // "META-INF/foo.kotlin_module" from lib-1.0 becomes
                // "META-INF/lib-1.0_foo.kotlin_module"; a nested path has its slashes turned into
                // '_'.
                if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + prefix + "_" + n.substring(9).replace('/', '_');
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                // Service files are appended, so the provider lists of several jars combine. Other
                // entries overwrite, so a later jar wins.
                if (n.startsWith("META-INF/services/")) Files.write(out, in.readAllBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        // Sorted, so the unpack order, the res order and the stamp stay stable; a missing dir
        // gives an empty list.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static long newest(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        // Returns the newest modification time plus the entry count, so adding or deleting a file
        // changes the value even when no time grows. For example, 3 entries with the newest at
        // 1000 give 1003. A missing path gives 0.
        try (Stream<Path> s = Files.walk(p)) { List<Path> all = s.toList(); return all.stream().mapToLong(f -> f.toFile().lastModified()).max().orElse(0) + all.size(); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts children before their parents, so each directory is empty when it is
        // deleted.
        try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f); }
    }

    static String run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged in and the output is read fully before waitFor, so the child cannot
        // stall on a full pipe and failures show aapt's messages.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed:\n" + out);
        return out;
    }
}
