// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves as a jar.
package com.danikula.videocache.file;

/** Names the cache file of a source url (a name with '/' makes sub-folders). */
public interface FileNameGenerator {

	String generate(String url);
}
