#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the class path
# (target/classes), links the app's and the libraries' resources with Debian's aapt into R and
# target/app.ap_, and writes what Robolectric, the hosts file and the trust store need.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools
extra=()
resdirs=()
for f in $T/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    d=$T/aar/$name
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF'
        done
        if [ -d "$d/res" ]; then
            # aapt1 cannot read a few newer forms: rewrite them on a copy
            cp -r "$d/res" "$d/res-aapt"
            find "$d/res-aapt" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
                -e 's# android:lStar="[^"]*"##g' \
                -e 's#<attr format="[^"]*" name="android:([^"]*)"/>#<attr name="android:\1"/>#g' \
                -e 's#"@id/#"@+id/#g' \
                -e 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g'
        fi
        touch "$d/.done"
    fi
    if [ -d "$d/res-aapt" ]; then resdirs+=(-S "$d/res-aapt"); fi
    if [ -s "$d/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
pkgs=$(IFS=:; echo "${extra[*]}")
stamp=$( (find src/main/res src/main/AndroidManifest.xml -type f -exec md5sum {} + ; echo "$pkgs") | md5sum | cut -d' ' -f1)
if [ "$(cat $T/r.stamp 2>/dev/null)" != "$stamp" ]; then
    rm -rf $T/r-java; mkdir -p $T/r-java $T/r-classes
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
        -J $T/r-java -F $T/app.ap_
    find $T/r-java -name '*.java' > $T/r-sources.txt
    javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-sources.txt
    echo "$stamp" > $T/r.stamp
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.syviro.king
PROPS
# The hosts that the code names resolve to this machine, where the local web server answers.
{ echo "127.0.0.1 localhost"; sed -e 's/^/127.0.0.1 /' stubs/web/hosts.txt; } > $T/hosts
if [ ! -f $T/local.jks ]; then
    san=$(sed -e 's/^/dns:/' stubs/web/hosts.txt | paste -sd, -)
    keytool -genkeypair -keystore $T/local.jks -storepass changeit -keypass changeit -alias local \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=dns:localhost,$san" >/dev/null 2>&1
fi
