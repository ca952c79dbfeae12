#!/usr/bin/env bash
# Maven's generate-sources step for the Android side (run by maven-antrun-plugin, see pom.xml):
# unpacks the AARs that maven-dependency-plugin copied, compiles the app's and the libraries'
# resources with Debian's aapt into R classes and target/resources.ap_, unpacks the libraries'
# classes and writes the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
U=$T/aar-unpacked
# aapt's ids change between runs: stale classes would keep old ids.
rm -rf "$T/classes" "$T/test-classes" "$U" "$T/generated-r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-r"
for aar in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$U/$name"
  unzip -qo "$aar" -d "$U/$name"
done
# Three rewrites aapt v1 needs in the unpacked libraries (BUILD-NOTES.md).
find "$U" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$U" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
libs=()
for res in "$U"/*/res; do libs+=(-S "$res"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-r" -F "$T/resources.ap_" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.gms.common:com.google.android.material
find "$T/generated-r" -name '*.java' > "$T/generated-r.txt"
javac --release 17 -nowarn -d "$T/classes" @"$T/generated-r.txt"
for aar in "$T"/aars/*.aar; do unzip -qo "$U/$(basename "$aar" .aar)/classes.jar" -d "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do unzip -qo "$U/$(basename "$aar" .aar)/classes.jar" -d "$T/test-classes"; done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=sounds.robin.com.soundsfw3
PROPS
