#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aar/{main,test} into things javac,
# surefire and Robolectric can use:
#   1. unzips every AAR into target/aar/<scope>-x/<name>/
#   2. extracts its classes.jar (and libs/*.jar) into target/classes (main AARs)
#      or target/test-classes (test-only AARs), so they are on the class path
#   3. runs Debian's aapt once over src/main/res + every library res/ folder, which
#      writes R.java for the app and for every library package (--extra-packages)
#      and the binary resource apk that Robolectric loads.
set -euo pipefail

BASEDIR=${1:?usage: android-prep.sh BASEDIR [BUILD_DIR]}
cd "$BASEDIR"
T=${2:-target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

explode() {  # explode <scope> <class-output-dir>
  local scope=$1 classes=$2 aar name dir
  mkdir -p "$classes"
  [ -d "$T/aar/$scope" ] || return 0
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar/$scope-x/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      touch "$dir/.done"
    fi
    # classes.jar is absent from a few resource-only AARs
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
  done
}

explode main "$T/classes"
explode test "$T/test-classes"

# Collect library res/ folders (non-empty only) and library package names.
RES_ARGS=()
PKGS=()
for dir in "$T"/aar/main-x/*/; do
  [ -d "$dir" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "${dir%/}/res")
  fi
  # A library needs its own R class only if its R.txt lists symbols (an empty or
  # missing R.txt means its code references no R field).
  if [ -s "$dir/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done
# EXTRA_R_PACKAGES (colon-separated, from the pom) adds R classes the app's own code
# uses under other packages, e.g. a merged-in "base" module's R.
IFS=: read -r -a APP_PKGS <<< "${EXTRA_R_PACKAGES:-}"
EXTRA=$(printf '%s\n' "${PKGS[@]}" "${APP_PKGS[@]}" | { grep -v '^$' || true; } | sort -u | paste -sd: -)
EXTRA_ARGS=()
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

GEN=$T/generated-sources/aapt
mkdir -p "$GEN"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

# App res first: with several -S the first folder wins a clash; --auto-add-overlay
# adds resources that only the later (library) folders define.
aapt package -f -m \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  --auto-add-overlay \
  "${EXTRA_ARGS[@]}" \
  -J "$GEN" \
  -F "$T/resources.ap_"
echo "android-prep: $(ls "$T"/aar/main-x | wc -l) main AARs, $(ls "$T"/aar/test-x 2>/dev/null | wc -l) test AARs, R for $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
