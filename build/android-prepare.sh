#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: android-prepare.sh <basedir> <target dir>
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,all}
#    - classes.jar (+ libs/*.jar) of main AARs  -> target/classes       (javac + surefire see them)
#    - classes.jar of test-only AARs             -> target/test-classes  (e.g. androidx.test:monitor)
# 2. runs Debian's aapt on app res + stubs res + AAR res -> R.java for app + every library package, resources apk
#    (BuildConfig.java is the project's own, in src/main/java: none is generated)
# 3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$(cd "$1" && pwd); TARGET=$2
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$TARGET/aar/exploded
GEN=$TARGET/generated-sources/aapt
ANDROID_OUT=$TARGET/android
rm -rf "$EXPLODED" "$GEN" "$ANDROID_OUT"
mkdir -p "$EXPLODED" "$GEN" "$ANDROID_OUT/assets" "$TARGET/classes" "$TARGET/test-classes"

S_ARGS=(); PKGS=()
shopt -s nullglob
for aar in "$TARGET"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$TARGET/aar/main/$name.aar" ]; then out=$TARGET/classes; main=1; else out=$TARGET/test-classes; main=0; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  [ "$main" = 1 ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AndroidX AARs (brought by play-services) repeat the support library's resources under the
    # same names with clashing attr formats: leave their res out, but still give them an R class.
    case "$name" in androidx.*) ;; *) S_ARGS+=(-S "$dir/res");; esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    case " ${PKGS[*]-} " in *" $pkg "*) ;; *) PKGS+=("$pkg");; esac
  fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$ANDROID_OUT/assets/"; fi
done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ANDROID_OUT/assets/"

EXTRA=$(IFS=:; echo "${PKGS[*]-}")
echo "aapt: ${#PKGS[@]} library packages with resources: $EXTRA"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" -S "$BASE/stubs/res" "${S_ARGS[@]}" \
  -A "$ANDROID_OUT/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$ANDROID_OUT/resources.ap_"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)

mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$ANDROID_OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
PROPS
