#!/usr/bin/env bash
# Rewrites the pom's exclude list: every first-commit file under src/main/java that doesn't compile,
# or compiles only against a file that doesn't, found by compiling again until nothing fails.
# Needs `mvn -B -q generate-sources` first (AAR classes in target/classes, R in target/generated-sources/r).
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/excludes-check
mvn -B -q dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile="$out.cp" || exit 1
cp=$(tr ':' '\n' < "$out.cp" | grep -v '\.aar$' | paste -sd:):target/classes
find src/main/java -name '*.java' | sort > "$out.all"
: > "$out.bad"
while :; do
    rm -rf "$out"; mkdir -p "$out"
    { grep -vxFf "$out.bad" "$out.all"; find stubs target/generated-sources/r -name '*.java' -not -path 'stubs/server/*'; } > "$out.srcs"
    javac -J-Xmx3g --release 8 -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out" -cp "$cp" @"$out.srcs" > "$out.log" 2>&1
    new=$(grep -o '^src/main/java/[^:]*\.java' "$out.log" | sort -u)
    others=$(grep ': error:' "$out.log" | grep -v '^src/main/java/' | head -5)
    [ -n "$others" ] && { echo "errors outside src/main/java:"; echo "$others"; exit 1; }
    [ -z "$new" ] && break
    echo "$new" >> "$out.bad"; echo "excluded so far: $(wc -l < "$out.bad")"
done
sort -o "$out.bad" "$out.bad"
python3 - "$out.bad" <<'PY'
import re, sys
bad = [l.strip()[len('src/main/java/'):] for l in open(sys.argv[1]) if l.strip()]
pom = open('pom.xml').read()
block = ''.join('                        <exclude>%s</exclude>\n' % b for b in bad)
pom = re.sub(r'(<!-- excludes:begin -->\n).*?(\s*<!-- excludes:end -->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
PY
echo "excluded: $(wc -l < "$out.bad") of $(wc -l < "$out.all")"
