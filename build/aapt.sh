# Unpacks each AAR that Maven resolved: its classes onto the class path, its res/ into aapt,
# which writes the resource apk for Robolectric and R for the app and each library.
set -e
res="" packages=""
mkdir -p target/aar target/gen
for aar in $(grep -o '=.*\.aar$' target/aars.properties | cut -c2-); do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/res.apk -J target/gen --extra-packages "${packages#:}"
