package host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Mends the host: Robolectric's AssetManager.list gives the files of an asset folder's subfolders with their
 * path ("asr" gives "en/en.dic"), where a phone gives the folder's own entries ("en"). Named in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class PhoneAssetList extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager10.nativeList(ptr, path);
		if (names == null)
			return null;
		Set<String> entries = new LinkedHashSet<>();
		for (String name : names)
			entries.add(name.split("/")[0]);
		return entries.toArray(new String[0]);
	}
}
