#!/usr/bin/env python3
"""Build step run by Maven (generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes
   into target/aar-classes, linked afresh into target/classes at every build (so they
   are on the compile and test class path, and no class of an earlier build stays),
   its resources into target/aar-res/<name> (attributes newer than framework-res dropped).
2. Stages src/main/java into target/staged, leaving out excluded-sources.txt, and the
   stand-ins of stubs/ into target/staged/stubs.
3. Runs Debian's aapt: R.java for world.eve.coto and every other R package, and the
   resource apk that Robolectric loads (target/resources.ap_).
4. Writes Robolectric's test_config.properties.
5. Compiles the native stand-ins of stubs/native/<name> with the host's C compiler into
   target/native/lib<name>.so (the tests' java.library.path).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')
CLASSES = os.path.join(T, 'classes')
AAR_CLASSES = os.path.join(T, 'aar-classes')
AAR_RES = os.path.join(T, 'aar-res')
STAGED = os.path.join(T, 'staged')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
NATIVE_STUBS = os.path.join(STUBS, 'native')
NATIVE = os.path.join(T, 'native')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'world.eve.coto'
# Attributes that framework-res (API 29) does not know, and qualifiers past it.
LATE_QUALIFIER = re.compile(r'-v(3\d)\b')
LATE_ATTRS = {'android:lStar', 'android:windowSplashScreenBackground', 'android:windowSplashScreenAnimatedIcon',
              'android:windowSplashScreenAnimationDuration', 'android:windowSplashScreenIconBackgroundColor',
              'android:windowSplashScreenBrandingImage', 'android:windowLayoutInDisplayCutoutMode_always'}
MACROS = {}


def unpack_aars():
    marker = os.path.join(AARS, '.unpacked')
    names = sorted(f for f in os.listdir(AARS) if f.endswith('.aar'))
    # Sizes tell a changed version under the same name; the last line, a change of this step.
    stamp = '\n'.join('%s %d' % (n, os.path.getsize(os.path.join(AARS, n))) for n in names) + '\nkotlin_module lStar'
    if os.path.exists(marker) and open(marker).read() == stamp:
        return
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(AAR_CLASSES, ignore_errors=True)
    os.makedirs(AAR_CLASSES, exist_ok=True)
    for name in names:
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            for entry in aar.namelist():
                if entry.startswith('res/values') and entry.endswith('.xml'):
                    MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', aar.read(entry).decode('utf-8')))
    for name in names:
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            for entry in aar.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    extract_jar(aar.read(entry), name[:-4] + '.' + os.path.basename(entry)[:-4])
                elif entry.startswith('res/') and not entry.endswith('/'):
                    parts = entry.split('/')
                    if LATE_QUALIFIER.search(parts[1]):
                        continue
                    data = aar.read(entry)
                    if entry.endswith('.xml'):
                        data = clean_xml(data.decode('utf-8')).encode('utf-8')
                    out = os.path.join(AAR_RES, name[:-4], *parts[1:])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    open(out, 'wb').write(data)
                elif entry == 'AndroidManifest.xml':
                    out = os.path.join(AAR_RES, name[:-4] + '.manifest')
                    os.makedirs(AAR_RES, exist_ok=True)
                    open(out, 'wb').write(aar.read(entry))
    open(marker, 'w').write(stamp)


def extract_jar(data, jar_name):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.namelist():
            if entry.endswith('.kotlin_module'):
                # Kotlin finds top-level functions through these; one per jar, so keep each.
                out = os.path.join(AAR_CLASSES, 'META-INF', jar_name + '.kotlin_module')
            elif entry.endswith('/') or entry.startswith('META-INF/') and not entry.startswith('META-INF/services/'):
                continue
            else:
                out = os.path.join(AAR_CLASSES, entry)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(entry))


def clean_xml(text):
    # androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar: an attribute
    # of that name keeps the field (never set, so the item's lStar or none applies).
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    for attr in LATE_ATTRS:
        text = re.sub(r'\s' + attr + r'="[^"]*"', '', text)
        text = re.sub(r'<item name="' + attr + r'">[^<]*</item>', '', text)
        text = re.sub(r'<attr name="' + attr + r'"\s*/>', '', text)
    # <macro> resources are newer than aapt: inline their values.
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/(\w+)', lambda m: MACROS[m.group(1)], text)
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe_attrs, text, flags=re.S)


def dedupe_attrs(match):
    seen = set()
    def keep(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return attr.group(0)
    body = re.sub(r'<attr\b[^>]*?(/>|>.*?</attr>)', keep, match.group(2), flags=re.S)
    return match.group(1) + body + match.group(3)


def stage_sources():
    excluded = set()
    path = os.path.join(ROOT, 'excluded-sources.txt')
    if os.path.exists(path):
        excluded = {l.strip() for l in open(path) if l.strip() and not l.startswith('#')}
    shutil.rmtree(STAGED, ignore_errors=True)
    for top, into in ((SRC, STAGED), (STUBS, os.path.join(STAGED, 'stubs'))):
        for dirpath, _, files in os.walk(top):
            for f in files:
                src = os.path.join(dirpath, f)
                if os.path.relpath(src, ROOT) in excluded or not f.endswith(('.kt', '.java')):
                    continue
                dst = os.path.join(into, os.path.relpath(src, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.link(src, dst)


# R classes named in full in the code (e.g. ly.img.android.pesdk.ui.overlay.R.string.x), not imported.
FQN_R = re.compile(r'\b([a-z][a-z0-9_]*(?:\.[a-z][a-z0-9_]*)+)\.R\.(?:anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|raw|string|style|styleable)\b')


def r_packages():
    packages = set()
    pattern = re.compile(r'^import ([a-z][\w.]*)\.R(?:\.\w+)?$', re.M)
    for dirpath, _, files in os.walk(STAGED):
        for f in files:
            text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
            packages.update(pattern.findall(text))
            packages.update(FQN_R.findall(text))
    for f in os.listdir(AAR_RES):
        if f.endswith('.manifest'):
            m = re.search(r'package="([^"]+)"', open(os.path.join(AAR_RES, f)).read())
            if m and os.path.isdir(os.path.join(AAR_RES, f[:-9])):
                packages.add(m.group(1))
    packages.discard(APP_PACKAGE)
    return sorted(packages)


def run_aapt():
    res_dirs = ['-S', RES] if os.path.isdir(RES) else []
    for d in sorted(os.listdir(AAR_RES)):
        if os.path.isdir(os.path.join(AAR_RES, d)):
            res_dirs += ['-S', os.path.join(AAR_RES, d)]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-J', STAGED, '-F', os.path.join(T, 'resources.ap_'),
           '--extra-packages', ':'.join(r_packages())] + res_dirs
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)


def test_config():
    out = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def fresh_classes():
    shutil.rmtree(CLASSES, ignore_errors=True)
    # javac's record of what it wrote last time would delete classes that Kotlin writes now.
    shutil.rmtree(os.path.join(T, 'maven-status'), ignore_errors=True)
    shutil.copytree(AAR_CLASSES, CLASSES, copy_function=os.link)


def native_standins():
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    include = os.path.join(java_home, 'include')
    os.makedirs(NATIVE, exist_ok=True)
    for name in sorted(os.listdir(NATIVE_STUBS)):
        sources = sorted(os.path.join(NATIVE_STUBS, name, f) for f in os.listdir(os.path.join(NATIVE_STUBS, name))
                         if f.endswith('.c'))
        cmd = ['cc', '-shared', '-fPIC', '-O2', '-I', include, '-I', os.path.join(include, 'linux'),
               '-o', os.path.join(NATIVE, 'lib%s.so' % name)] + sources
        result = subprocess.run(cmd, capture_output=True, text=True)
        if result.returncode != 0:
            sys.stderr.write(result.stdout + result.stderr)
            sys.exit(result.returncode)


if __name__ == '__main__':
    unpack_aars()
    fresh_classes()
    stage_sources()
    run_aapt()
    test_config()
    native_standins()
