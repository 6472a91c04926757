#!/usr/bin/env python3
"""Android resource step for a Maven build without Gradle (aapt v1 + AARs).

1. reads the AAR list written by `maven-dependency-plugin:list` (absolute file names, with scopes),
2. unpacks each AAR to <out>/aar/<group>.<artifact>/ and rewrites aapt2-only resource syntax so aapt v1 accepts it,
3. unpacks each AAR's classes.jar (and libs/*.jar) into <out>/classes (test-scoped AARs: <out>/test-classes),
4. pins the hand-written R ids (see below),
5. runs aapt v1 over app res + all library res -> <out>/resources.ap_ (with merged assets) and R.java files,
6. checks the hand-written R.java ids against the ids aapt assigned, and drops aapt's app R,
7. writes com/android/tools/test_config.properties for Robolectric.
The hand-written R.java files under --hand-written-r are the R classes javac compiles: each resource that
res defines (and each library attr they hold) is pinned to their id through a generated values/public.xml.
"""
import argparse, os, re, shutil, subprocess, sys, zipfile

p = argparse.ArgumentParser()
p.add_argument('--deps', required=True)
p.add_argument('--manifest', required=True)
p.add_argument('--res', required=True)
p.add_argument('--assets')
p.add_argument('--out', required=True)
p.add_argument('--gen', required=True)
p.add_argument('--app-package', required=True)
p.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
p.add_argument('--hand-written-r', required=True)
p.add_argument('--aapt', default='aapt')
a = p.parse_args()

def die(msg):
    print('android-res: ERROR: ' + msg, file=sys.stderr)
    sys.exit(1)

aapt = shutil.which(a.aapt)
if not aapt or not os.path.isfile(a.framework):
    die('aapt and/or %s missing; install them with: apt-get install -y aapt android-framework-res '
        '(see tools/install-android-tools.sh)' % a.framework)

out = os.path.abspath(a.out)
os.makedirs(out, exist_ok=True)

# ---------- 1. AAR list ----------
LINE = re.compile(r'^\s*([^:\s]+):([^:\s]+):aar:(?:([^:\s]+):)?([^:\s]+):(compile|runtime|provided|system|test):(\S+\.aar)')
aars = []
for line in open(a.deps, encoding='utf-8'):
    m = LINE.match(line)
    if m:
        g, art, _cls, ver, scope, path = m.groups()
        aars.append(dict(g=g, a=art, v=ver, scope=scope, path=path, key=g + ':' + art))
if not aars:
    die('no AARs found in ' + a.deps)

# ---------- 2. resource fixes for aapt v1 ----------
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')

def xml_files(res, pred=lambda d: True):
    for d in sorted(os.listdir(res)):
        dd = os.path.join(res, d)
        if os.path.isdir(dd) and pred(d):
            for f in sorted(os.listdir(dd)):
                if f.endswith('.xml'):
                    yield os.path.join(dd, f)

def fix_res(res):
    macros = {}
    for f in xml_files(res, lambda d: d.startswith('values')):
        s = open(f, encoding='utf-8').read()
        found = MACRO.findall(s)
        if found:
            macros.update(found)
            open(f, 'w', encoding='utf-8').write(MACRO.sub('', s))
    for _ in range(5):
        for k, v in list(macros.items()):
            macros[k] = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), v)
    for f in xml_files(res):
        s = open(f, encoding='utf-8').read()
        t = MACRO_REF.sub(lambda m: macros.get(m.group(1), m.group(0)), s) if macros else s
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', t)
            t = re.sub(r'<dimen name="([^"]*)">\s*(-?[0-9.]+%p?)\s*</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        else:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(f, 'w', encoding='utf-8').write(t)

# ---------- 3. unpack AARs ----------
def extract_jar(jar_bytes_or_path, dest):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for n in z.namelist():
            if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF' or n == 'module-info.class':
                continue
            target = os.path.join(dest, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with z.open(n) as src, open(target, 'wb') as dst:
                shutil.copyfileobj(src, dst)

classes_dir = os.path.join(out, 'classes')
test_classes_dir = os.path.join(out, 'test-classes')
for x in aars:
    d = os.path.join(out, 'aar', x['g'] + '.' + x['a'])
    x['dir'] = d
    stamp = os.path.join(d, '.stamp')
    want = '%s %d %s' % (x['path'], os.path.getmtime(x['path']), x['scope'])
    if not (os.path.isfile(stamp) and open(stamp).read() == want):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
        with zipfile.ZipFile(x['path']) as z:
            z.extractall(d)
        if os.path.isdir(os.path.join(d, 'res')):
            fix_res(os.path.join(d, 'res'))
        cdest = test_classes_dir if x['scope'] == 'test' else classes_dir
        jars = [os.path.join(d, 'classes.jar')]
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            if os.path.isfile(j):
                extract_jar(j, cdest)
        open(stamp, 'w').write(want)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
    x['pkg'] = m.group(1) if m else None

# ---------- order: dependents before their dependencies (aapt: first -S wins) ----------
main = [x for x in aars if x['scope'] != 'test']
by_key = {x['key']: x for x in main}
deps = {}
for x in main:
    pom = x['path'][:-4] + '.pom'
    ks = set()
    if os.path.isfile(pom):
        s = open(pom, encoding='utf-8', errors='replace').read()
        s = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', s, flags=re.S)
        for dep in re.findall(r'<dependency>(.*?)</dependency>', s, re.S):
            g = re.search(r'<groupId>\s*(.*?)\s*</groupId>', dep)
            ar = re.search(r'<artifactId>\s*(.*?)\s*</artifactId>', dep)
            if g and ar and (g.group(1) + ':' + ar.group(1)) in by_key:
                ks.add(g.group(1) + ':' + ar.group(1))
    deps[x['key']] = ks
ordered, placed = [], set()
remaining = sorted(by_key)
while remaining:
    # a node may be placed once no remaining node depends on it
    ready = [k for k in remaining if not any(k in deps[o] for o in remaining if o != k)]
    if not ready:
        ready = [remaining[0]]  # cycle: should not happen
    for k in ready:
        ordered.append(by_key[k])
        remaining.remove(k)

includes = ['-I', a.framework]

# ---------- 5. merged assets + aapt ----------
assets = os.path.join(out, 'merged-assets')
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
for x in reversed(ordered):
    if os.path.isdir(os.path.join(x['dir'], 'assets')):
        shutil.copytree(os.path.join(x['dir'], 'assets'), assets, dirs_exist_ok=True)
if a.assets and os.path.isdir(a.assets):
    shutil.copytree(a.assets, assets, dirs_exist_ok=True)

# ---------- 5a. hand-written R ids -> public.xml in a copy of res ----------
def r_ids(path):
    ids, cls = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r"static\s+final\s+class\s+(\w+)", line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and cls != 'styleable':
            ids[(cls, m.group(1))] = int(m.group(2), 0)
    return ids
hand = {}
for root, _dirs, files in os.walk(a.hand_written_r):
    if 'R.java' in files:
        pkg = os.path.relpath(root, a.hand_written_r).replace(os.sep, '.')
        hand[pkg] = r_ids(os.path.join(root, 'R.java'))
defined, real_name = set(), {}
VALUE = re.compile(r'<(string-array|integer-array|string|color|dimen|bool|integer|plurals|style|attr|array|item)\b([^>]*?)\bname="([^"]+)"')
for d in sorted(os.listdir(a.res)):
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(a.res, d))):
        path = os.path.join(a.res, d, f)
        if t == 'values':
            for tag, attrs, name in VALUE.findall(open(path, encoding='utf-8').read()):
                ty = re.search(r'type="(\w+)"', attrs)
                tag = ty.group(1) if tag == 'item' and ty else tag
                defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name.replace('.', '_')))
                real_name[name.replace('.', '_')] = name
        else:
            defined.add((t, f.split('.')[0]))
            if f.endswith('.xml'):
                defined.update(('id', i) for i in re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
pinned = {}
for pkg, ids in hand.items():
    for (t, n), v in ids.items():
        if (t, n) in defined or pkg != a.app_package:
            pinned[(t, n)] = v
res_copy = os.path.join(out, 'res')
shutil.rmtree(res_copy, ignore_errors=True)
shutil.copytree(a.res, res_copy)
with open(os.path.join(res_copy, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(pinned.items()):
        if t == 'id':
            f.write('  <item type="id" name="%s"/>\n' % n)
    for (t, n), v in sorted(pinned.items()):
        name = real_name.get(n, n.replace('_', '.')) if t == 'style' else n
        f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, v))
    f.write('</resources>\n')
a.res = res_copy

gen = os.path.abspath(a.gen)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
tmp = os.path.join(out, 'aapt-r')
shutil.rmtree(tmp, ignore_errors=True)
os.makedirs(tmp)
res_args = ['-S', a.res]
for x in ordered:
    r = os.path.join(x['dir'], 'res')
    if os.path.isdir(r) and os.listdir(r):
        res_args += ['-S', r]
apk = os.path.join(out, 'resources.ap_')
cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '-M', a.manifest] + res_args + includes + \
      ['-A', assets, '-J', tmp, '--output-text-symbols', tmp, '-F', apk]
r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True, errors='replace')
for line in r.stdout.splitlines():
    if line.strip():
        print(line)
if r.returncode != 0:
    die('aapt failed (exit %d)' % r.returncode)

# ---------- 6a. library R classes: each library's own R.txt symbols, with the ids of the merged table ----------
def read_rtxt(path):
    syms = []
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) >= 3:
            syms.append((parts[0], parts[1], parts[2], parts[3].strip() if len(parts) > 3 else ''))
    return syms
full = {(t, n): (kind, v) for kind, t, n, v in read_rtxt(os.path.join(tmp, 'R.txt'))}
styleable_ints = sorted(n for (t, n), (kind, v) in full.items() if t == 'styleable' and kind == 'int')
def java_array(v):
    return '{ ' + ', '.join(x.strip() for x in v.strip().strip('{}').split(',') if x.strip()) + ' }'
written = set()
for x in ordered:
    rtxt = os.path.join(x['dir'], 'R.txt')
    pkg = x['pkg']
    if not pkg or pkg in hand or pkg in written or not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    written.add(pkg)
    by_type = {}
    for kind, t, n, _v in read_rtxt(rtxt):
        if t == 'styleable' and kind == 'int[]':
            # index fields of this styleable (a prefix match may also pick a few of a longer-named styleable: harmless)
            names = [(kind, t, n)] + [('int', t, f) for f in styleable_ints if f.startswith(n + '_')]
        elif t == 'styleable':
            continue  # indices come with their array, from the merged table
        else:
            names = [(kind, t, n)]
        for k, tt, nn in names:
            if (tt, nn) in full:
                by_type.setdefault(tt, {})[nn] = full[(tt, nn)]
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* generated by tools/android-res.py from %s R.txt and the merged aapt table */\npackage %s;\n\npublic final class R {\n' % (x['key'], pkg))
        for t in sorted(by_type):
            f.write('  public static final class %s {\n' % t)
            for n, (kind, v) in sorted(by_type[t].items()):
                if kind == 'int[]':
                    f.write('    public static final int[] %s = %s;\n' % (n, java_array(v)))
                else:
                    f.write('    public static final int %s = %s;\n' % (n, v))
            f.write('  }\n')
        f.write('}\n')

# ---------- 6b. hand-written R files ----------
want = r_ids(os.path.join(tmp, *a.app_package.split('.'), 'R.java'))
bad = ['%s.%s: R.java has 0x%08x, resource table has %s' % (c, n, v, hex(want[(c, n)]) if (c, n) in want else 'nothing')
       for (c, n), v in sorted(pinned.items()) if want.get((c, n)) != v]
if bad:
    die('hand-written R.java does not match the resource table:\n  ' + '\n  '.join(bad))
pkgs = sorted(written)

# ---------- 7. Robolectric build-system config ----------
cfg_dir = os.path.join(test_classes_dir, 'com', 'android', 'tools')
os.makedirs(cfg_dir, exist_ok=True)
with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.abspath(a.manifest))
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=%s\n' % a.app_package)
print('android-res: %d AARs (%d with res), %d R packages -> %s' % (len(aars), len(res_args) // 2 - 1, len(pkgs), apk))
