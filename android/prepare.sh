#!/usr/bin/env bash
# Android resource/AAR step of the Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. unpacks every AAR that Maven resolved (list written by dependency:build-classpath),
#     and puts its classes.jar (and libs/*.jar) contents into target/classes, so javac and
#     surefire see them (Maven itself leaves type=aar artifacts off every class path);
#  2. runs Debian's aapt over the app's res/ plus every library res/ (the support library's
#     aside), which
#       - writes R.java for the app package and for each library package that has an R
#         (non-empty R.txt) into target/generated-sources/r (added as a source root),
#       - packs the compiled resources + binary manifest into target/resources.ap_;
#  3. writes com/android/tools/test_config.properties into target/test-classes, which is
#     how Robolectric (binary resources mode) finds the manifest and the resource APK.
#
# usage: prepare.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail

BASEDIR=$1 BUILD=$2 CLASSES=$3 TEST_CLASSES=$4
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR_LIST=$BUILD/aar/aars.txt
AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "prepare.sh: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "prepare.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
[ -f "$AAR_LIST" ] || { echo "prepare.sh: $AAR_LIST missing (dependency:build-classpath did not run?)" >&2; exit 1; }

mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$BUILD/aapt"

res_args=()
packages=()
# Maven's order: a library comes before the libraries it depends on, which is also
# aapt's -S priority order (first wins), with the app's own res/ in front of all.
IFS=: read -r -a aars < <(tr -d '\n' < "$AAR_LIST"; echo)
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  # named with the group's last part too: android.arch's core and lifecycle both have a runtime-1.1.1.aar
  group_dir=${aar%/*/*/*}
  dest=$AAR_DIR/${group_dir##*/}.$(basename "$aar" .aar)
  if [ ! -f "$dest/.unpacked" ] || [ "$aar" -nt "$dest/.unpacked" ]; then
    rm -rf "$dest"
    mkdir -p "$dest"
    unzip -qo "$aar" -d "$dest"
    # aapt (v1) does not know aapt2's short form <id name="x"/>, nor a format on a
    # framework attribute inside a declare-styleable.
    if [ -d "$dest/res" ]; then
      find "$dest/res" -path '*/values*/*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"/>#<attr name="\1"/>#g' {} +
    fi
    for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
    done
    touch "$dest/.unpacked"
  fi
  # The support library is here for its classes alone (Glide 3 compiles and checks against its
  # FragmentActivity and Fragment): its resources repeat AndroidX's, some attributes in another format.
  case $aar in */com/android/support/*) continue ;; esac
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
  fi
  if [ -s "$dest/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dest/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# Framework attributes newer than Debian's API 29 framework-res.apk (e.g. android:lStar).
FW_EXT=$BUILD/aapt/framework-ext.apk
aapt package -f -x -M "$BASEDIR/android/framework-ext/AndroidManifest.xml" \
  -S "$BASEDIR/android/framework-ext/res" -F "$FW_EXT"

app_res=()
[ -d "$BASEDIR/src/main/res" ] && app_res=(-S "$BASEDIR/src/main/res")
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
# The R class of the ffmpeg module merged into the app (com.frank.R), over the same resources.
packages+=(com.frank)

rm -rf "$GEN"
mkdir -p "$GEN"
# The two framework packages share id 0x01, which makes aapt print two harmless
# "entry count inconsistent"/"beyond type entryCount" warnings: filter those out.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -I "$FW_EXT" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$GEN" -F "$APK" \
  2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2)

pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$pkg
PROPS
echo "prepare.sh: ${#aars[@]} AARs, ${#packages[@]} library R packages, resources in $APK"
