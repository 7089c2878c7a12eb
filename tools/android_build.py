#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

Maven puts no AAR on a class path, so this unpacks each AAR that
dependency:copy left in target/aars: the classes of its classes.jar (and of
its libs/*.jar) go to target/classes for javac and the tests, and into
target/aar-classes.jar for kotlinc (which ignores nested classes that lie in its
own output folder); its res/ folder goes to aapt. Then
Debian's aapt makes R for the app's package, for each AAR's package and for
each other package from which the code imports R, and the compiled resources
that Robolectric reads (target/resources.ap_, named by
com/android/tools/test_config.properties on the test class path).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
APP_PACKAGE = "com.windstream.tv.platform"
# A first-commit R with fixed ids: never generated.
KEEP_R = {"com.symerex.client.rest"}
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar_dir, jar_path, classes_dir, unpack_root):
    res_dirs, packages, seen = [], [], set()
    with zipfile.ZipFile(jar_path, "w", zipfile.ZIP_STORED) as out:
        for name in sorted(os.listdir(aar_dir)):
            if not name.endswith(".aar"):
                continue
            dest = os.path.join(unpack_root, name[:-4])
            if not os.path.isdir(dest):
                with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
                    aar.extractall(dest)
                fix_values(os.path.join(dest, "res"))
            libs = os.path.join(dest, "libs")
            jars = [os.path.join(dest, "classes.jar")]
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith("/") or entry.startswith("META-INF/") or entry in seen:
                                continue
                            seen.add(entry)
                            out.writestr(entry, z.read(entry))
                            z.extract(entry, classes_dir)
            res = os.path.join(dest, "res")
            if os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
            manifest = os.path.join(dest, "AndroidManifest.xml")
            if os.path.isfile(manifest):
                m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
                if m:
                    packages.append(m.group(1))
    return res_dirs, packages


def fix_values(res):
    """aapt 1 rejects <id name="x"/>: write it as <item type="id" name="x"/>."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            fixed = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", fixed)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)


def imported_r_packages():
    found = set()
    pattern = re.compile(r"^import\s+([\w.]+)\.R;?\s*$", re.M)
    for root in ("src/main/java", "stubs"):
        for dirpath, _, files in os.walk(os.path.join(BASE, root)):
            for f in files:
                if f.endswith((".java", ".kt")):
                    found.update(pattern.findall(open(os.path.join(dirpath, f), encoding="utf-8").read()))
    return found


def main():
    unpack_root = os.path.join(TARGET, "aar")
    res_dirs, packages = unpack(os.path.join(TARGET, "aars"), os.path.join(TARGET, "aar-classes.jar"),
                                os.path.join(TARGET, "classes"), unpack_root)

    extra = (set(packages) | imported_r_packages()) - KEEP_R - {APP_PACKAGE}
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.ap_")
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(BASE, "src", "main", "assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", os.path.join(BASE, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK_RES, "-J", gen, "-F", apk, "--extra-packages", ":".join(sorted(extra))]
    subprocess.run(cmd, check=True)

    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as out:
        out.write("android_resource_apk=%s\n" % apk)
        out.write("android_merged_manifest=%s\n" % manifest)
        out.write("android_merged_assets=%s\n" % assets)
        out.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
