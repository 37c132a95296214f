/*
 * Runs one of two build steps chosen by the first argument. The AAR step unzips each archive into
 * its own folder, then merges that archive's jars into one shared classes directory. The resources
 * step copies and rewrites every res folder into a work directory, runs aapt over the copies to
 * get the app R.java and a resource APK, then derives an R for each other package from the app R.
 * It then writes one binding class per layout, built by walking the layout's DOM through collect,
 * viewType, packageOfLayout and camel.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * The Android steps of the Maven build, run by exec-maven-plugin as a single-file Java program:
 * <ul>
 *   <li>{@code unpack-aars AARS OUT CLASSES}: unzips each AAR into OUT/name and merges its classes.jar and libs/*.jar
 *       into CLASSES, so that the AAR classes stand on the class path of every module that depends on libs.</li>
 *   <li>{@code resources MANIFEST AAR_DIR WORK GEN APK EXTRA_PACKAGES RES=PKG...}: compiles the resources with Debian's
 *       aapt (app res first, then each AAR's res), writes R for the app package and, for every library and extra
 *       package, an R whose nested classes extend the app's; then generates the view-binding classes of each
 *       res folder's layouts into PKG.databinding, as Android's own build does.</li>
 * </ul>
 */
public class AndroidBuild {
    /**
     * Namespace URI used with getAttributeNS in collect to read android:id; this works only
     * because writeBinding makes the parser namespace-aware.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Framework resource package passed to aapt with -I so references to android: resources
     * resolve; the path is fixed, so the file must exist at exactly this location.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // args[0] selects the step and the remaining indices are read by position in each step, so
        // a missing argument surfaces as ArrayIndexOutOfBoundsException.
        switch (args[0]) {
            case "unpack-aars" -> unpackAars(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "resources" -> resources(args);
            // An unknown step name fails the build, with the name as the message.
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------- AARs

    static void unpackAars(Path aars, Path out, Path classes) throws IOException {
        // Created up front so the unzips below can write into it even when no AAR contributes any
        // jar.
        Files.createDirectories(classes);
        try (Stream<Path> list = Files.list(aars)) {
            // Sorted so AARs are handled in a stable order; later jars overwrite same-path files
            // in CLASSES (REPLACE_EXISTING), so on a duplicate class the AAR last by file name
            // wins.
            for (Path aar : list.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                // Strips only a trailing .aar, e.g. core-1.aar unpacks into OUT/core-1.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = out.resolve(name);
                // Clears an earlier unpacking so files dropped from a newer AAR don't linger.
                deleteTree(dir);
                // Every entry is kept here; filtering happens only when the jars are merged.
                unzip(Files.newInputStream(aar), dir, e -> true);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                        libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // META-INF entries are skipped except .kotlin_module files, so Kotlin module
                    // metadata reaches the class path while manifests and signatures of different
                    // jars are not merged.
                    unzip(Files.newInputStream(jar), classes, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module"));
                }
            }
        }
    }

    /**
     * Extracts the entries of in that pass keep into dest and closes the stream; keep sees the
     * full entry name, e.g. META-INF/MANIFEST.MF.
     */
    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because each file's parent folders are created
                // below.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path p = dest.resolve(e.getName()).normalize();
                // After normalize, a name such as ../x resolves outside dest and is skipped rather
                // than written.
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                // Copies only the current entry's bytes, since ZipInputStream stops reading at the
                // entry boundary.
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A missing directory is a no-op, so callers can clear outputs on a first run.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when Files.delete reaches it; deleting a non-empty directory would throw.
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }

    // ---------------------------------------------------------------- resources

    static void resources(String[] args) throws Exception {
        Path manifest = Path.of(args[1]);
        Path aarDir = Path.of(args[2]);
        Path work = Path.of(args[3]);
        Path gen = Path.of(args[4]);
        Path apk = Path.of(args[5]);
        // Comma-separated; an empty argument yields one empty string, which the R loop later skips
        // as blank.
        List<String> extraPackages = new ArrayList<>(List.of(args[6].split(",")));
        // LinkedHashMap keeps argument order, which sets the order of -S folders given to aapt,
        // the folder srcDir is derived from, and the fallback in packageOfLayout.
        Map<Path, String> resDirs = new LinkedHashMap<>();
        for (int i = 7; i < args.length; i++) {
            // Each remaining argument has the form RES=PKG, e.g. src/main/res=com.example.app maps
            // that folder to that package.
            String[] kv = args[i].split("=");
            resDirs.put(Path.of(kv[0]), kv[1]);
        }
        String appPackage = packageOf(manifest);
        // Both outputs are wiped so R files and bindings of removed packages or layouts don't
        // survive a rerun.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString()));
        // App res folders are copied to work/app0, work/app1 and so on, so aapt reads the
        // rewritten copies and never the sources.
        int n = 0;
        for (Path res : resDirs.keySet()) {
            Path copy = work.resolve("app" + n++);
            rewriteRes(res, copy);
            cmd.addAll(List.of("-S", copy.toString()));
        }
        List<String> libraryPackages = new ArrayList<>();
        try (Stream<Path> list = Files.list(aarDir)) {
            // AAR folders are visited in name order; a package seen twice is recorded once.
            for (Path aar : list.sorted().toList()) {
                if (Files.exists(aar.resolve("AndroidManifest.xml"))) {
                    String pkg = packageOf(aar.resolve("AndroidManifest.xml"));
                    if (!libraryPackages.contains(pkg)) libraryPackages.add(pkg);
                }
                Path res = aar.resolve("res");
                // An AAR without res still contributed its package to libraryPackages above.
                if (!Files.isDirectory(res)) continue;
                Path copy = work.resolve(aar.getFileName().toString());
                rewriteRes(res, copy);
                cmd.addAll(List.of("-S", copy.toString()));
            }
        }
        // -J writes R.java under gen and -F writes the resource APK; aapt's output goes to the
        // build console through inheritIO.
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // App R: nested classes made non-final so that each library R can extend them.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // Text-level replace on aapt's output; types is then read from the rewritten text, so only
        // classes that matched here get subclasses later.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        // Collects nested class names such as drawable, id, layout and string, in declaration
        // order.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        while (m.find()) types.add(m.group(1));

        // Extra and res-folder packages follow the AAR ones; the LinkedHashSet below drops
        // duplicates while keeping this order.
        libraryPackages.addAll(extraPackages);
        libraryPackages.addAll(resDirs.values());
        for (String pkg : new LinkedHashSet<>(libraryPackages)) {
            // The app package already has the real R; blank entries come from an empty
            // extra-package argument or a manifest without a package attribute.
            if (pkg.isBlank() || pkg.equals(appPackage)) continue;
            Path dir = gen.resolve(pkg.replace('.', '/'));
            // a package that holds its own R$<type>.java (com.melvitix.tools R$drawable) keeps it
            Path srcDir = resDirs.keySet().iterator().next().getParent().resolve("java").resolve(pkg.replace('.', '/'));
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated: this library package's R, the app's resources. */\npublic final class R {\n");
            for (String t : types) {
                if (Files.exists(srcDir.resolve("R$" + t + ".java"))) continue;
                // Each nested class is an empty subclass, so pkg.R.string.x resolves to the
                // inherited app constant, e.g. class string extends the app's R.string.
                sb.append("    public static final class ").append(t).append(" extends ").append(appPackage)
                        .append(".R.").append(t).append(" {}\n");
            }
            sb.append("}\n");
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), sb.toString());
        }

        // Bindings are made from the original res folders, not the rewritten copies, each into the
        // package that folder was mapped to.
        for (Map.Entry<Path, String> e : resDirs.entrySet()) {
            Path layouts = e.getKey().resolve("layout");
            if (!Files.isDirectory(layouts)) continue;
            try (Stream<Path> list = Files.list(layouts)) {
                for (Path layout : list.filter(x -> x.toString().endsWith(".xml")).sorted().toList()) {
                    writeBinding(layout, e.getValue(), resDirs, gen);
                }
            }
        }
    }

    /**
     * Reads the package attribute with a regex on the raw text instead of parsing XML, returning
     * an empty string when there is none.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** The rewrites aapt v1 needs: id items, no format on redeclared android: attrs, forward @id in layouts. */
    static void rewriteRes(Path res, Path copy) throws IOException {
        // Only regular files are copied and their folders created on demand, so empty folders are
        // not reproduced.
        try (Stream<Path> walk = Files.walk(res)) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                Path to = copy.resolve(res.relativize(p).toString());
                Files.createDirectories(to.getParent());
                // The resource type comes from the immediate folder name, e.g. values-de or
                // layout-land, which is why the checks below use startsWith.
                String dir = p.getParent().getFileName().toString();
                if (!p.toString().endsWith(".xml")) {
                    // Non-XML files such as PNGs are copied byte for byte.
                    Files.copy(p, to);
                    continue;
                }
                String s = Files.readString(p, StandardCharsets.UTF_8);
                if (dir.startsWith("values")) {
                    // Both <id name="x"/> and an empty <id name="x"></id> become <item type="id"
                    // name="x"/>.
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                    // Drops format from attr elements that redeclare an android: attribute, in
                    // either attribute order, e.g. <attr name="android:textSize"
                    // format="dimension"/> becomes <attr name="android:textSize"/>.
                    s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    s = s.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                } else if (dir.startsWith("layout")) {
                    // Turns every quoted @id/ reference into @+id/, so an id used before its
                    // declaration in the file is created rather than rejected.
                    s = s.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(to, s, StandardCharsets.UTF_8);
            }
        }
    }

    // ---------------------------------------------------------------- view binding

    record Field(String name, String type, String id, String include) {}

    /**
     * Parses one layout and writes pkg.databinding.NameBinding under gen, holding the root view,
     * one public final field per collected id, a constructor, and inflate and bind methods.
     */
    static void writeBinding(Path layout, String pkg, Map<Path, String> resDirs, Path gen) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(layout.toFile()).getDocumentElement();
        String layoutName = layout.getFileName().toString().replaceAll("\\.xml$", "");
        // e.g. activity_main.xml gives ActivityMainBinding.
        String cls = camel(layoutName, true) + "Binding";
        // A merge root has no view of its own, so the root is typed as View and is the parent
        // handed to bind.
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : viewType(root, resDirs);
        List<Field> fields = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        collect(root, fields, seen, resDirs);
        // An id named rootView would yield a field clashing with the root field and parameter, so
        // the root takes the name rootView_ instead.
        String rootName = seen.contains("rootView") ? "rootView_" : "rootView";

        StringBuilder sb = new StringBuilder();
        sb.append("package ").append(pkg).append(".databinding;\n\n");
        sb.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n\n");
        sb.append("/** Generated from layout/").append(layoutName).append(".xml. */\n");
        sb.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        sb.append("    private final ").append(rootType).append(' ').append(rootName).append(";\n");
        for (Field fd : fields) sb.append("    public final ").append(fd.type).append(' ').append(fd.name).append(";\n");
        // Public: the app's hand-written binding inflaters call the constructor.
        sb.append("\n    public ").append(cls).append("(").append(rootType).append(' ').append(rootName);
        for (Field fd : fields) sb.append(", ").append(fd.type).append(' ').append(fd.name);
        sb.append(") {\n        this.").append(rootName).append(" = ").append(rootName).append(";\n");
        for (Field fd : fields) sb.append("        this.").append(fd.name).append(" = ").append(fd.name).append(";\n");
        sb.append("    }\n\n    @Override\n    public ").append(rootType).append(" getRoot() {\n        return ").append(rootName).append(";\n    }\n\n");
        String layoutRef = pkg + ".R.layout." + layoutName;
        if (merge) {
            // For merge layouts the views are inflated straight into parent, which becomes the
            // root, so there is no attachToParent variant.
            sb.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n")
              .append("        inflater.inflate(").append(layoutRef).append(", parent);\n")
              .append("        return bind(parent);\n    }\n\n");
        } else {
            sb.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n")
              .append("        return inflate(inflater, null, false);\n    }\n\n");
            sb.append("    public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
              .append("        View root = inflater.inflate(").append(layoutRef).append(", parent, false);\n")
              .append("        if (attachToParent) {\n            parent.addView(root);\n        }\n")
              .append("        return bind(root);\n    }\n\n");
        }
        sb.append("    public static ").append(cls).append(" bind(View ").append(rootName).append(") {\n");
        for (Field fd : fields) {
            // Each view is found under the root through the R of the binding's package, which
            // resolves through the R classes generated in resources.
            String find = rootName + ".findViewById(" + pkg + ".R.id." + fd.id + ")";
            // For an include the id names the included layout's root, bound with that layout's own
            // Binding class; a view that isn't found leaves the field null.
            if (fd.include != null) {
                sb.append("        View ").append(fd.name).append("View = ").append(find).append(";\n");
                sb.append("        ").append(fd.type).append(' ').append(fd.name).append(" = ").append(fd.name)
                  .append("View == null ? null : ").append(fd.type).append(".bind(").append(fd.name).append("View);\n");
            } else {
                // Plain views are cast to the viewType type; findViewById returns null when the id
                // is absent from the inflated tree.
                sb.append("        ").append(fd.type).append(' ').append(fd.name).append(" = (").append(fd.type).append(") ").append(find).append(";\n");
            }
        }
        // The root is cast to rootType, so bind throws ClassCastException when given a view of
        // another type.
        sb.append("        return new ").append(cls).append("((").append(rootType).append(") ").append(rootName);
        for (Field fd : fields) sb.append(", ").append(fd.name);
        sb.append(");\n    }\n\n");
        // a(view): bind under the short name some adapters call it by.
        sb.append("    public static ").append(cls).append(" a(View rootView) {\n        return bind(rootView);\n    }\n}\n");
        // The output path follows the package, e.g. com.example.databinding becomes
        // com/example/databinding.
        Path out = gen.resolve((pkg + ".databinding").replace('.', '/')).resolve(cls + ".java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * Depth-first walk in document order, so fields follow the order their ids appear in the
     * layout.
     */
    static void collect(Element e, List<Field> fields, Set<String> seen, Map<Path, String> resDirs) {
        String id = e.getAttributeNS(ANDROID_NS, "id");
        String tag = e.getTagName();
        // Both @+id/ and @id/ declare a field; a missing id (getAttributeNS gives an empty string)
        // adds nothing, but children are still visited.
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            String field = camel(name, false);
            // seen.add runs first, so an id on a fragment or requestFocus still reserves its name,
            // and a later duplicate id under any tag is not added again.
            if (seen.add(field) && !tag.equals("fragment") && !tag.equals("requestFocus")) {
                if (tag.equals("include")) {
                    // Drops the @layout/ prefix, e.g. @layout/toolbar_main gives toolbar_main and
                    // the field type ToolbarMainBinding in the databinding package of whichever
                    // package owns that layout.
                    String inc = e.getAttribute("layout").replace("@layout/", "");
                    String incPkg = packageOfLayout(inc, resDirs);
                    fields.add(new Field(field, incPkg + ".databinding." + camel(inc, true) + "Binding", name, inc));
                } else {
                    fields.add(new Field(field, viewType(e, resDirs), name, null));
                }
            }
        }
        // Children of an include are not walked; their ids belong to the included layout's
        // binding.
        if (tag.equals("include")) return;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element ce) collect(ce, fields, seen, resDirs);
        }
    }

    /**
     * Returns the package of the first res folder, in argument order, whose layout folder holds
     * the file; when none does, the first mapping's package is used.
     */
    static String packageOfLayout(String layout, Map<Path, String> resDirs) {
        for (Map.Entry<Path, String> e : resDirs.entrySet()) {
            if (Files.exists(e.getKey().resolve("layout").resolve(layout + ".xml"))) return e.getValue();
        }
        return resDirs.values().iterator().next();
    }

    static String viewType(Element e, Map<Path, String> resDirs) {
        String tag = e.getTagName();
        // A view element with a class attribute takes its type from that attribute.
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.equals("include")) return "android.view.View";
        // A dotted tag is taken as an already fully qualified class name.
        if (tag.contains(".")) return tag;
        return switch (tag) {
            // Only these names map to android.view and WebView to android.webkit; any other short
            // tag is placed in android.widget.
            case "View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView" -> "android.view." + tag;
            case "WebView" -> "android.webkit.WebView";
            default -> "android.widget." + tag;
        };
    }

    /**
     * Turns snake_case into camelCase by dropping each underscore and upper-casing the next
     * character, e.g. item_title gives itemTitle, or ItemTitle when upper is true; consecutive
     * underscores act as one and other characters keep their case.
     */
    static String camel(String s, boolean upper) {
        StringBuilder sb = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') {
                up = true;
                continue;
            }
            sb.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return sb.toString();
    }
}
