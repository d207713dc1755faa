#!/usr/bin/env python3
"""Recomputes the exclude list: compiles src/main/java (kotlinc with the Java sources, then javac), drops each file
that has an error, and repeats until the rest compiles. Then it rewrites the exclude list in pom.xml and the section
"Left out of the build" of README.md.

Run from the project's root after `mvn generate-sources` (which unpacks the AARs and makes R):
    python3 build/excludes.py            # recompute and rewrite
    python3 build/excludes.py --dry-run  # only print what would be left out and why (target/excludes/reasons.txt)
"""
import collections, glob, os, re, shutil, subprocess, sys

ROOT = os.getcwd()
SRC = ROOT + '/src/main/java'
OUT = ROOT + '/target/excludes'
M2 = os.path.expanduser('~/.m2/repository')
KOTLIN = re.search(r'<kotlin.version>(.*?)<', open(ROOT + '/pom.xml').read()).group(1)
LOMBOK = re.search(r'<lombok.version>(.*?)<', open(ROOT + '/pom.xml').read()).group(1)


def jars(pattern):
    return glob.glob(M2 + '/' + pattern + '/*.jar')


def run(cmd):
    return subprocess.run(cmd, capture_output=True, text=True)


def stub_sources():
    """The main source roots that the pom adds from stubs/ (build-helper add-source): they always compile with the rest."""
    pom = open(ROOT + '/pom.xml').read()
    roots = [r for ex in re.findall(r'<execution>(.*?)</execution>', pom, re.S) if '<goal>add-source</goal>' in ex
             for r in re.findall(r'<source>\$\{basedir\}/(.*?)</source>', ex)]
    return [p for r in roots for p in glob.glob(ROOT + '/' + r + '/**/*', recursive=True) if p.endswith(('.java', '.kt'))]


def compile_loop():
    os.makedirs(OUT, exist_ok=True)
    run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + OUT + '/cp.txt'])
    kstd = jars(f'org/jetbrains/kotlin/kotlin-stdlib/{KOTLIN}')[0]
    cp = open(OUT + '/cp.txt').read().strip() + ':' + ROOT + '/target/classes:' + kstd
    kc = ':'.join(jars(f'org/jetbrains/kotlin/kotlin-{a}/{KOTLIN}')[0]
                  for a in ('compiler-embeddable', 'stdlib', 'script-runtime', 'reflect', 'daemon-embeddable'))
    kc += ':' + ':'.join(jars('org/jetbrains/intellij/deps/trove4j/*') + jars('org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0')
                         + jars('org/jetbrains/annotations/13.0'))
    lombok = jars(f'org/projectlombok/lombok/{LOMBOK}')[0]
    rfiles = glob.glob(ROOT + '/target/src/**/R.java', recursive=True) + stub_sources()
    allf = sorted(os.path.relpath(p, SRC) for p in glob.glob(SRC + '/**/*', recursive=True) if p.endswith(('.java', '.kt')))
    excl, reasons, it, ran = set(), {}, 0, set()
    err = r'^(?:e: )?(?:file://)?(?:' + re.escape(SRC) + r'|src/main/java)/(\S+?\.(?:kt|java)):(\d+):(?:\d+:)? ?(?:error: )?(.*)\n(?:.*\n.*\n\s*symbol: *(.*)\n)?'
    while True:
        it += 1
        inc = [f for f in allf if f not in excl]
        bad = set()
        for step in ('kotlin', 'java'):
            shutil.rmtree(OUT + '/' + step, ignore_errors=True)
            if step == 'kotlin':
                open(OUT + '/files', 'w').write('\n'.join([SRC + '/' + f for f in inc] + rfiles))
                r = run(['java', '-Xmx6g', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect',
                         '-nowarn', '-Xnullability-annotations=@android.annotation:ignore', '-jvm-target', '17', '-cp', cp, '-d', OUT + '/kotlin', '@' + OUT + '/files'])
            else:
                open(OUT + '/files', 'w').write('\n'.join([SRC + '/' + f for f in inc if f.endswith('.java')] + [r for r in rfiles if r.endswith('.java')]))
                r = run(['javac', '-J-Xmx6g', '-d', OUT + '/java', '-cp', cp + ':' + OUT + '/kotlin', '-processorpath', lombok,
                         '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '@' + OUT + '/files'])
            out = r.stdout + r.stderr
            for m in re.finditer(err, out, re.M):
                bad.add(m.group(1))
                # the first pass of each compiler sees the first commit's own gaps; later passes, left-out files
                reasons.setdefault(m.group(1), (step in ran, m.group(3)[:120] + (' ' + m.group(4) if m.group(4) else '')))
            ran.add(step)
            if r.returncode and not bad:
                sys.exit(out[-3000:])
            print(f'pass {it} {step}: {len(bad)} files with errors', flush=True)
            if bad:
                break
        if not bad:
            return allf, excl, reasons
        excl |= bad


def why(files, reasons):
    miss, dep = collections.Counter(), 0
    for f in files:
        later, msg = reasons.get(f, (False, '?'))
        m = re.search(r"symbol (?:class|variable|method) (\S+)|package (\S+) does not exist|unresolved reference '(\S+?)'", msg)
        if later:
            dep += 1
        else:
            miss[next(g for g in m.groups() if g) if m else msg[:60]] += 1
    parts = []
    if miss:
        parts.append('missing ' + ', '.join(f'`{k}`' for k, _ in miss.most_common(3)) + (' …' if len(miss) > 3 else ''))
    if dep:
        parts.append('uses left-out files')
    return '; '.join(parts)


def main():
    allf, excl, reasons = compile_loop()
    open(OUT + '/reasons.txt', 'w').write(''.join(f'{f}\t{"later" if reasons[f][0] else "first"}\t{reasons[f][1]}\n' for f in sorted(excl)))
    print(f'compiles: {len(allf) - len(excl)}, left out: {len(excl)} (target/excludes/reasons.txt)')
    if '--dry-run' in sys.argv:
        return
    under = lambda d: [f for f in allf if f.startswith(d + '/')]
    dirs = {'/'.join(f.split('/')[:i]) for f in allf for i in range(1, f.count('/') + 1)}
    full = {d for d in dirs if all(f in excl for f in under(d))}
    top = sorted(d for d in full if not any(d.startswith(p + '/') for p in full))
    rest = sorted(f for f in excl if not any(f.startswith(d + '/') for d in top))
    pats = [(d + '/**', why(under(d), reasons)) for d in top] + [(f, why([f], reasons)) for f in rest]
    pom = open(ROOT + '/pom.xml').read()
    body = ''.join(f'\n{" " * 40}<exclude name="{p}"/>' for p, _ in pats)
    pom = re.sub(r'(<!-- The exclude list[^\n]*-->)(?:\n\s*<exclude name="[^"]*"/>)*', lambda m: m.group(1) + body, pom)
    open(ROOT + '/pom.xml', 'w').write(pom)
    readme = open(ROOT + '/README.md').read()
    head, sep, _ = readme.partition('"uses left-out files".\n')
    open(ROOT + '/README.md', 'w').write(head + sep + '\n' + ''.join(f'- `{p}`: {w}\n' for p, w in pats))


if __name__ == '__main__':
    main()
