import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper, run by exec-maven-plugin as a single-file Java program (java build/AndroidPrep.java ...).
 *  1. explodes every AAR copied by maven-dependency-plugin:copy into
 *       target/aar/<name>/{res/,AndroidManifest.xml,R.txt}   (inputs for aapt)
 *     and the classes of its classes.jar and libs/*.jar into target/classes
 *     (test-only AARs: into target/test-classes)
 *  2. runs Debian's aapt v1 over the app res + every AAR res: R.java for the app package and
 *     every library package that has resources (--extra-packages), and target/resources.ap_.
 * usage: java AndroidPrep.java <basedir> <buildDir> [own,packages,with,an,R]
 */
public class AndroidPrep {
  /**
   * Arguments in order: project base dir, build dir, then an optional comma-separated list of
   * packages that get an R class even when no AAR manifest names them.
   */
  public static void main(String[] a) throws Exception {
    Path base = Paths.get(a[0]), out = Paths.get(a[1]);
    Path aarDir = out.resolve("aar");
    explodeAll(out.resolve("aar-files"), aarDir, out.resolve("classes"));
    // Test AARs go to their own dir, which aapt never reads, so their resources get no R ids.
    explodeAll(out.resolve("aar-files-test"), out.resolve("aar-test"), out.resolve("test-classes"));
    aapt(base, out, aarDir, a.length > 2 ? List.of(a[2].split(",")) : List.of());
  }

  /**
   * A missing AAR dir is a no-op. AARs run in sorted order, and classes are copied with overwrite,
   * so on a duplicate class name the alphabetically last AAR wins.
   */
  static void explodeAll(Path aars, Path resOut, Path classesOut) throws IOException {
    if (!Files.isDirectory(aars)) return;
    List<Path> files;
    try (Stream<Path> s = Files.list(aars)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path aar : files) {
      // For example "foo.aar" becomes the dir name "foo".
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = resOut.resolve(name);
      Path done = dir.resolve(".exploded");
      // The marker alone is not enough: if the classes dir was cleaned, the classes must be
      // extracted again.
      if (Files.exists(done) && Files.exists(classesOut)) continue;   // unchanged since the last build
      Files.createDirectories(dir);
      Files.createDirectories(classesOut);
      try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            // The nested jar is read straight from the AAR stream, without a temp file.
            explodeJar(zin, classesOut);
          } else if (n.matches("res/values[^/]*/[^/]+\\.xml")) {
            Path p = dir.resolve(n);
            Files.createDirectories(p.getParent());
            Files.writeString(p, fixValuesForAapt1(new String(zin.readAllBytes(), "UTF-8")));
          } else if (n.startsWith("res/") && n.endsWith(".xml")) {
            // aapt2 accepts forward references "@id/x" to ids declared later in the file; aapt v1 does not:
            // "@+id/x" declares the id if needed and is otherwise identical.
            Path p = dir.resolve(n);
            Files.createDirectories(p.getParent());
            // Every quoted "@id/ is rewritten, in references as well as declarations.
            Files.writeString(p, new String(zin.readAllBytes(), "UTF-8").replace("\"@id/", "\"@+id/"));
          } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            // Other resources, the manifest and R.txt are copied byte for byte.
            write(zin, dir.resolve(n));
          }
        }
      }
      // The marker is written last, so an explode that failed part-way runs again next build.
      Files.writeString(done, "");
    }
  }

  static void explodeJar(InputStream in, Path dest) throws IOException {
    ZipInputStream jin = new ZipInputStream(in); // do not close: it would close the outer stream
    for (ZipEntry e; (e = jin.getNextEntry()) != null; ) {
      String n = e.getName();
      // Manifest and signature files belong to one jar and are dropped so they do not land among
      // classes merged from many jars.
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      write(jin, dest.resolve(n));
    }
  }

  // aapt2-isms that aapt v1 rejects in library values XML
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  /**
   * Group 1 is the tag up to the format attribute and group 2 the rest through '>'. For example
   * <attr name="android:alpha" format="float"/> becomes <attr name="android:alpha"/>.
   */
  static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*>)");
  static String fixValuesForAapt1(String xml) {
    // <id name="x"/>  ->  <item type="id" name="x"/>
    xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
    // <attr format="float" name="android:alpha"/> inside declare-styleable: aapt v1 says
    // 'Attribute "android:alpha" has already been defined'; drop the format of android: attrs.
    Matcher m = ANDROID_ATTR_FORMAT.matcher(xml);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String all = m.group();
      // Non-android attrs keep their format. quoteReplacement stops a '$' or '\' in the XML from
      // being read as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(all.contains("name=\"android:") ? m.group(1) + m.group(2) : all));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void write(InputStream in, Path p) throws IOException {
    Files.createDirectories(p.getParent());
    // Overwrite, so reruns and duplicate entries replace what is there.
    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
  }

  static void aapt(Path base, Path out, Path aarDir, List<String> ownPkgs) throws Exception {
    // Both tools can be moved through environment variables.
    String fw = System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
    String aapt = System.getenv().getOrDefault("AAPT", "aapt");
    // -f overwrites outputs, -m writes R.java under package dirs, and --auto-add-overlay lets
    // later -S dirs add resources the app lacks.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-S", base.resolve("src/main/res").toString()));          // app first: leftmost -S wins
    if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
    SortedSet<String> pkgs = new TreeSet<>();
    List<Path> libs;
    // Sorted so the -S order, and with it which library wins an overlay, is stable.
    try (Stream<Path> s = Files.list(aarDir)) { libs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
    Pattern pkgRe = Pattern.compile("<manifest[^>]*?package=\"([^\"]+)\"", Pattern.DOTALL);
    for (Path d : libs) {
      if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
      Path rtxt = d.resolve("R.txt");
      // An empty R.txt means the library has no resources.
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {  // only libraries with resources need their own R
        Matcher m = pkgRe.matcher(Files.readString(d.resolve("AndroidManifest.xml")));
        // A manifest without a package attribute adds nothing.
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    Path gen = out.resolve("generated-sources/r");
    // Deepest paths first, so each dir is empty when it is deleted. This also drops R files of
    // libraries no longer present.
    if (Files.exists(gen)) try (Stream<Path> s = Files.walk(gen)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    Files.createDirectories(gen);
    cmd.addAll(List.of("-I", fw, "-J", gen.toString(), "-F", out.resolve("resources.ap_").toString()));
    System.out.println("[AndroidPrep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);
    // Library R classes. aapt --extra-packages would write a full copy of R.java for each of the ~35
    // library packages (75 MB of source). Instead: make the app's R.<type> classes non-final and let
    // every library R.<type> extend them. The JVM resolves a getstatic on androidx/appcompat/R$attr
    // through the superclass, and Java/Kotlin sources may use the inherited constants too.
    Matcher am = pkgRe.matcher(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
    if (!am.find()) throw new IllegalStateException("no package in AndroidManifest.xml");
    String appPkg = am.group(1);
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    // Non-final, so the library R classes below can extend them.
    String r = Files.readString(appR).replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> types = new ArrayList<>();
    // The types are read after the rewrite, so the pattern sees every nested class.
    Matcher tm = Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (tm.find()) types.add(tm.group(1));
    // Extra packages are added even without an R.txt.
    pkgs.addAll(ownPkgs);
    // The app package already has the real R and must not get one that extends itself.
    pkgs.remove(appPkg);
    for (String pkg : pkgs) {
      StringBuilder sb = new StringBuilder("/* generated by build/AndroidPrep.java */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
      // For package a.b and type attr this writes "public static final class attr extends
      // <appPkg>.R.attr { private attr() {} }".
      for (String t : types) sb.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" { private ").append(t).append("() {} }\n");
      sb.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
    System.out.println("[AndroidPrep] R classes: " + appPkg + " + " + pkgs.size() + " library packages");
  }
}
