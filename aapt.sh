#!/bin/bash
# Run by the pom (generate-sources) in target/: unpacks every AAR that Maven copied to target/aars (classes into
# target/classes, androidx.test ones into target/test-classes) and makes R and resources.ap_ with Debian's aapt.
# Arguments: the project folder, the framework-res.apk to link against.
set -e
base=$1
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes generated-sources/r
res=''
pkgs=''
# design first: the first -S wins a clash, and design overrides the libraries it builds on
for f in aars/com.android.support.design.aar $(ls aars/*.aar | grep -v 'design\.aar'); do
    n=$(basename "$f" .aar)
    d=aar/$n
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    case $n in androidx.test*) out=test-classes ;; *) out=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([a-zA-Z0-9._]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    --extra-packages "${pkgs#:}" -I "$2" -J generated-sources/r -F resources.ap_
