#!/usr/bin/env python3
"""Dev-time tool (the build does not run it): resolves the Android dependency closure
flat, as Gradle would, and writes it into the lock sections of android-libs/pom.xml
and android-test-libs/pom.xml.

Maven cannot follow the published AAR graph (untyped AAR edges, exact-range pins
between androidx siblings), so every artifact of the closure is listed once, at one
version, with all of its own dependencies excluded.

spec.txt lines:  main G:A:V  |  test G:A:V  |  force G:A:V  |  skip G:A  (# comments)
- the highest requested version of each G:A wins; a force row wins over all;
- the artifacts of one androidx group get one version (the group's highest that is served);
- a KMP root (whose POM names A-android or A-jvm) is replaced by that artifact;
- org.jetbrains.kotlin:* is left to the app module, which pins the standard library.
"""
import concurrent.futures, os, re, subprocess, sys, urllib.request, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
CACHE = os.path.join(ROOT, 'target', 'aar-lock-cache')


def repo_url():
    out = subprocess.run(['mvn', '-B', '-q', 'help:evaluate', '-Dexpression=project.repositories[0].url',
                          '-DforceStdout'], capture_output=True, text=True, cwd=CACHE).stdout
    return re.sub(r'\x1b\[[0-9;]*m', '', out).strip().rstrip('/')


BASE = None


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        with open(local, 'rb') as f:
            data = f.read()
        return data or None
    try:
        with urllib.request.urlopen(BASE + '/' + path, timeout=60) as r:
            data = r.read()
    except Exception:
        data = b''
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, 'wb') as f:
        f.write(data)
    return data or None


def gpath(g, a, v, ext):
    return '%s/%s/%s/%s-%s.%s' % (g.replace('.', '/'), a, v, a, v, ext)


def vkey(v):
    parts = re.split(r'[.\-]', v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((2, int(p), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            rank = {'alpha': 0, 'beta': 0, 'rc': 1, 'RC': 1}.get(m.group(1) if m else p, 1) if m else 1
            key.append((rank - 1, int(m.group(2)) if m and m.group(2) else 0, p))
    key.append((1, 0, ''))
    return key


def strip_ns(root):
    for el in root.iter():
        if isinstance(el.tag, str) and '}' in el.tag:
            el.tag = el.tag.split('}', 1)[1]
    return root


POMS = {}


def pom(g, a, v):
    """Parsed POM with properties, managed versions and dependencies resolved."""
    k = (g, a, v)
    if k in POMS:
        return POMS[k]
    data = fetch(gpath(g, a, v, 'pom'))
    if data is None:
        POMS[k] = None
        return None
    root = strip_ns(ET.fromstring(data))
    props, managed = {}, {}
    parent = root.find('parent')
    if parent is not None:
        pp = pom(parent.findtext('groupId'), parent.findtext('artifactId'), parent.findtext('version'))
        if pp:
            props.update(pp['props'])
            managed.update(pp['managed'])
    pg = root.findtext('groupId') or (parent.findtext('groupId') if parent is not None else g)
    pv = root.findtext('version') or (parent.findtext('version') if parent is not None else v)
    props.update({'project.groupId': pg, 'project.version': pv, 'pom.version': pv, 'version': pv,
                  'project.artifactId': a})
    pe = root.find('properties')
    if pe is not None:
        for el in pe:
            if isinstance(el.tag, str):
                props[el.tag] = (el.text or '').strip()

    def sub(s):
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s or '')
            if s2 == s:
                break
            s = s2
        return s
    for d in root.findall('dependencyManagement/dependencies/dependency'):
        dg, da, dv = sub(d.findtext('groupId')), sub(d.findtext('artifactId')), sub(d.findtext('version'))
        if d.findtext('scope') == 'import':
            bp = pom(dg, da, dv)
            if bp:
                for mk, mv in bp['managed'].items():
                    managed.setdefault(mk, mv)
        else:
            managed[(dg, da)] = dv
    deps = []
    for d in root.findall('dependencies/dependency'):
        scope = d.findtext('scope') or 'compile'
        if scope not in ('compile', 'runtime') or (d.findtext('optional') or '').strip() == 'true':
            continue
        dg, da = sub(d.findtext('groupId')), sub(d.findtext('artifactId'))
        dv = sub(d.findtext('version')) if d.findtext('version') else managed.get((dg, da))
        if not dv:
            continue
        m = re.match(r'^[\[(]([^,\])]*)', dv.strip())
        dv = m.group(1) if m else dv.strip()
        deps.append((dg, da, dv))
    packaging = sub(root.findtext('packaging') or 'jar')
    POMS[k] = {'props': props, 'managed': managed, 'deps': deps, 'packaging': packaging}
    return POMS[k]


def kmp_target(g, a, v, p):
    for dg, da, dv in p['deps']:
        if dg == g and da in (a + '-android', a + '-jvm'):
            return (dg, da, dv)
    if p['packaging'] != 'aar' and not a.endswith(('-jvm', '-android')):
        for suffix in ('-android', '-jvm'):
            if fetch(gpath(g, a + suffix, v, 'pom')):
                return (g, a + suffix, v)
    return None


def served_versions(g, a):
    data = fetch('%s/%s/maven-metadata.xml' % (g.replace('.', '/'), a))
    return re.findall(r'<version>([^<]+)</version>', data.decode()) if data else []


def main():
    global BASE
    os.makedirs(CACHE, exist_ok=True)
    BASE = repo_url()
    spec = {'main': [], 'test': []}
    force, skip = {}, set()
    for line in open(os.path.join(HERE, 'spec.txt')):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        kind, coord = line.split()
        parts = coord.split(':')
        if kind == 'skip':
            skip.add(tuple(parts[:2]))
        elif kind == 'force':
            force[tuple(parts[:2])] = parts[2]
        else:
            spec[kind].append(tuple(parts))

    def skipped(g, a):
        return g == 'org.jetbrains.kotlin' or (g, a) in skip

    chosen = {}
    for it in range(30):
        requested = {}
        reach = {'main': set(), 'test': set()}
        roots = set()
        errors = set()
        for kind in ('main', 'test'):
            todo = list(spec[kind])
            seen = set()
            while todo:
                g, a, v = todo.pop()
                v = force.get((g, a)) or chosen.get((g, a), v)
                if (g, a) in seen or skipped(g, a):
                    continue
                seen.add((g, a))
                p = pom(g, a, v)
                if p is None:
                    errors.add('ERROR not served: %s:%s:%s' % (g, a, v))
                    continue
                reach[kind].add((g, a))
                target = kmp_target(g, a, v, p)
                if target:
                    roots.add((g, a))
                    requested.setdefault(target[:2], set()).add(target[2])
                    todo.append(target)
                for d in p['deps']:
                    requested.setdefault(d[:2], set()).add(d[2])
                    todo.append(d)
            for g, a, v in spec[kind]:
                requested.setdefault((g, a), set()).add(v)
        new = {}
        for ga, vs in requested.items():
            new[ga] = force.get(ga) or max(list(vs) + ([chosen[ga]] if ga in chosen else []), key=vkey)
        # one version per androidx group (where that version is served)
        groups = {}
        for (g, a), v in new.items():
            if g.startswith('androidx.') and (g, a) not in force and (g, a) in reach['main'] | reach['test']:
                groups.setdefault(g, []).append(v)
        for (g, a), v in list(new.items()):
            if g in groups and (g, a) not in force:
                top = max(groups[g], key=vkey)
                if top != v and top in served_versions(g, a):
                    new[(g, a)] = top
        if new == chosen:
            break
        chosen = new
    for e in sorted(errors):
        print(e)
    main_set = reach['main']
    test_set = reach['test'] - main_set

    def rows(gas):
        out = []
        for g, a in sorted(gas):
            if (g, a) in roots:
                continue
            v = chosen[(g, a)]
            p = pom(g, a, v)
            if p['packaging'] == 'pom':
                continue
            typ = 'aar' if p['packaging'] == 'aar' else 'jar'
            if typ == 'jar' and fetch(gpath(g, a, v, 'jar')) is None and fetch(gpath(g, a, v, 'aar')):
                typ = 'aar'
            if fetch(gpath(g, a, v, typ)) is None:
                print('ERROR not served: %s:%s:%s:%s' % (g, a, v, typ))
                continue
            out.append('      <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s'
                       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                       % (g, a, v, '<type>aar</type>' if typ == 'aar' else ''))
        return out
    for module, gas in (('android-libs', main_set), ('android-test-libs', test_set)):
        path = os.path.join(ROOT, module, 'pom.xml')
        text = open(path).read()
        r = rows(gas)
        text = re.sub(r'(<!-- BEGIN aar-lock -->\n).*?(\s*<!-- END aar-lock -->)',
                      lambda m: m.group(1) + '\n'.join(r) + m.group(2), text, flags=re.S)
        open(path, 'w').write(text)
        print('%s: %d artifacts, %d AARs' % (module, len(r), sum('<type>aar' in x for x in r)))


if __name__ == '__main__':
    main()
