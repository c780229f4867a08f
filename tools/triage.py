#!/usr/bin/env python3
"""Dev-time tool (the build does not run it): compile the app module; move every source file with a compile error to
pending/ (git mv, same relative path); repeat until the build compiles.
usage: triage.py <project dir> [--max N] [--dry]"""
import os, re, subprocess, sys, time
proj = os.path.abspath(sys.argv[1])
maxit = int(sys.argv[sys.argv.index('--max') + 1]) if '--max' in sys.argv else 60
dry = '--dry' in sys.argv
SRC = os.path.join(proj, 'src/main/java')
pat = re.compile(r'(?:file://)?(/[^\s:]+?\.(?:kt|java))(?::\[?\d+|:)')
for it in range(maxit):
    t = time.time()
    # stale classes of files moved away would hide their callers' errors
    subprocess.run(['rm', '-rf', os.path.join(proj, 'app/target/classes')])
    r = subprocess.run(['mvn', '-o', '-B', '-pl', 'app', 'compile', '-Dkotlin.compiler.incremental=false'],
                       cwd=proj, capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('/tmp/triage-last.log', 'w').write(out)
    bad = set()
    for line in out.splitlines():
        if not (line.startswith('[ERROR]') or line.startswith('e: ')):
            continue
        for m in pat.finditer(line):
            p = os.path.normpath(m.group(1))
            if p.startswith(SRC + '/') and os.path.exists(p):
                bad.add(os.path.relpath(p, SRC))
    print('iteration %d: rc=%d, %d files with errors, %.0fs' % (it, r.returncode, len(bad), time.time() - t), flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print('errors without a source file; see /tmp/triage-last.log')
        break
    if dry:
        print('\n'.join(sorted(bad)))
        break
    for rel in sorted(bad):
        dst = os.path.join(proj, 'pending/src/main/java', rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        subprocess.run(['git', 'mv', os.path.join('src/main/java', rel), os.path.join('pending/src/main/java', rel)], cwd=proj, check=True)
