#!/usr/bin/env bash
# Run by the Maven build (generate-sources), as an Android build would do its part:
#  - unpacks the classes of the AARs that copy-dependencies left in target/aar into target/classes,
#    where javac and the tests find them;
#  - makes the R classes of the AARs and the resource package (.ap_) that Robolectric reads, with
#    Debian's aapt, from the app's manifest and the AARs' resources;
#  - builds the Delphi app stand-in (stubs/delphi) under the name the manifest gives.
# Usage: prepare-android.sh TARGET_DIR JAVA_HOME
set -euo pipefail
target=$1 java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
unpacked=$target/aar-unpacked gen=$target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$target/classes" "$gen" "$target/test-classes/com/android/tools" "$target/jni"

res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.fragment's R is part of the sources
    [ "$package" != androidx.fragment ] && packages+=("$package")
  fi
done

# aapt v1 reads neither the short <id name="x"/> form nor android:lStar (newer than its framework)
find "$unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +

aapt package -f -m --auto-add-overlay --non-constant-id -M "$manifest" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/resources.ap_"
# androidx.core reads the dropped android:lStar through this index: let it read lStar's
find "$gen" -name R.java -exec sed -i -E \
  's/^(\s*)public static int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' {} +
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"

lib=$(sed -n 's/.*android:name="android.app.lib_name"[^>]*android:value="\([^"]*\)".*/\1/p' "$manifest")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/jni/lib$lib.so" "$base/stubs/delphi/fgxapp.c"
