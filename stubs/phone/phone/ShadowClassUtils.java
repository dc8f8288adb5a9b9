/*
 * Stand-in for what a phone's dex files give ARouter: on a phone, ARouter's ClassUtils reads the
 * class names of a package out of the APK's dex files. Robolectric has no dex, so this shadow
 * lists the classes of that package from the class path, and the app's generated route classes
 * register as they do on a phone.
 */
package phone;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                if (n.endsWith(".class")) {
                    names.add(packageName + "." + n.substring(0, n.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
