#!/usr/bin/env python3
"""Writes the compiler plugin's exclude list in pom.xml from a file of source paths (one a line)."""
import sys, re
paths = [l.strip() for l in open(sys.argv[1]) if l.strip()]
rel = sorted(re.sub(r'^(src/main/java|stubs)/', '', p) for p in paths)
body = ''.join('            <exclude>%s</exclude>\n' % p.replace('$', '?') for p in rel)
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
