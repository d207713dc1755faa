#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go to
# target/classes (test: target/test-classes); then Debian's aapt makes R for the app and for each AAR's
# package (into target/src) and the resource package that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
res=()
pkgs=()
for kind in main test; do
    out=$T/classes
    [ "$kind" = test ] && out=$T/test-classes
    mkdir -p "$out"
    for aar in "$T"/aar/"$kind"/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$d" ]; then
            mkdir -p "$d"
            unzip -qo "$aar" -d "$d"
            # Debian's aapt (v1) knows <item type="id"> only, and no format on a framework attribute
            find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            # nor a layout's reference to an id that a later line of it declares
            find "$d" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        fi
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        [ "$kind" = main ] || continue
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
# The manifest's ${applicationId} placeholder gets the package name, as Gradle's manifest merger would do
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
mkdir -p "$T/merged"
# and, as that merger would, Firebase's ComponentDiscoveryService gets every library's component registrars
registrars=$(grep -ho 'com\.google\.firebase\.components:[A-Za-z0-9_.$]*' "$T"/aar/unpacked/*/AndroidManifest.xml | sort -u \
    | sed 's|.*|            <meta-data android:name="&" android:value="com.google.firebase.components.ComponentRegistrar" />|' || true)
# and the provider that lifecycle-process declares, which tells the app when it comes to the foreground or leaves it
providers=$(sed -n '/<provider/,/\/>/p' "$T"/aar/unpacked/lifecycle-process-*/AndroidManifest.xml | sed "s/\${applicationId}/$app/g")
sed "s/\${applicationId}/$app/g" src/main/AndroidManifest.xml | awk -v r="$registrars" -v p="$providers" '
    /<\/application>/ && r != "" { print "        <service android:name=\"com.google.firebase.components.ComponentDiscoveryService\" android:exported=\"false\">"; print r; print "        </service>" }
    /<\/application>/ { print p }
    { print }' > "$T/merged/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$T/merged/AndroidManifest.xml" -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$FW" -J "$T/src" --extra-packages "$extra" -F "$T/resources.ap_"
