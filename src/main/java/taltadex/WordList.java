/*
 * Serves words from a zip resource that holds an "info" entry and a fixed-width "wordlist" entry.
 * The constructor reads the word count and entry width from "info" and sizes a recent-index
 * history from the count. getWord reopens the resource and skips to index times width to read one
 * padded entry. getNextRandomWord draws indices not in that history before calling getWord. Each
 * read opens and closes its own stream in the shared zis field.
 */
package taltadex;

import java.io.IOException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WordList {

	String resourceName;
	int numWords;
	int entrySize;
	ZipInputStream zis;
	Random random;

	Vector recentIndex;
	int recentIndexCapacity;

	public WordList(String resourceName) {
		this.resourceName = resourceName;
		random = new Random(System.currentTimeMillis());
		getInfo();
		// Capacity stays below numWords, so an unused index always remains; with 3 words it is
		// 3*3/4 = 2, leaving one free.
		recentIndexCapacity = Math.min(100, numWords * 3 / 4);
		recentIndex = new Vector(recentIndexCapacity);
	}

	void getInfo() {
		// reads info file for this wordlist
		zis = new ZipInputStream(getClass().getResourceAsStream(resourceName));
		ZipEntry ze = null;
		try {
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.getName().equals("info")) break;
			}
			if (ze != null) {
				byte[] ib = new byte[40];
				int numRead = zis.readNBytes(ib, 0, ib.length);
				StringBuffer buf = new StringBuffer(numRead);
				for (int i = 0; i < numRead; i++) {
					buf.append((char) ib[i]);
				}
				StringTokenizer st = new StringTokenizer(buf.toString(), "\n");
				// The info entry holds the word count, then the entry width, as newline-separated
				// decimal text within its first 40 bytes.
				numWords = Integer.valueOf(st.nextToken()).intValue();
				// In trial mode the count is set to 3 whatever the file says.
				if (SaveZak.isTrial) numWords = 3;
				entrySize = Integer.valueOf(st.nextToken()).intValue();
			} else System.out.println("Resource file "+resourceName+" corrupted or missing.");
			zis.close();
		} catch (java.io.IOException ioe) {
			System.out.println("WordList IOException on info");
		}
	}

	public int getNumWords() { return numWords;	}
	public int getMaxWordLength() { return entrySize;	}

	public String getNextRandomWord() {
		Integer rn;
		// Redraws until the index is not in the recent history.
		do {
			rn = new Integer(Math.abs(random.nextInt()) % numWords);
		} while (recentIndex.contains(rn));
		System.out.println("index="+rn);
		// add index on recent list, removing the oldest if capacity attained
		if (recentIndex.size() < recentIndexCapacity) {
			recentIndex.addElement(rn);
		} else if (recentIndexCapacity > 0) {
			// The history is first-in first-out, so the oldest index becomes drawable again.
			recentIndex.removeElementAt(0);
			recentIndex.addElement(rn);
		}
		return getWord(rn.intValue());
	}

	public String getWord(int index) {
		// reads the index'th word from the wordlist in this resource
		String word = null;
		// An out-of-range index returns null without opening the resource.
		if ((index > -1) && (index < numWords)) {
			zis = new ZipInputStream(getClass().getResourceAsStream(resourceName));
			ZipEntry ze = null;
			try {
				while ((ze = zis.getNextEntry()) != null) {
					if (ze.getName().equals("wordlist")) break;
				}
				if (ze != null) {
					// skip to entry location in wordlist
					int i;
					// Entries are fixed width, so index 5 with width 12 starts at byte 60.
					int skipLength = index*entrySize;
					// skip in chunks of at most 512 bytes
					while (skipLength > 512) {
						zis.skip(512);
						skipLength -= 512;
					}
					zis.skip(skipLength);

					byte[] ib = new byte[entrySize];
					int numRead = zis.readNBytes(ib, 0, entrySize);
					StringBuffer buf = new StringBuffer(numRead);
					for (i = 0; i < numRead; i++) {
						buf.append((char) ib[i]);					}
					// Trimming removes the padding around shorter words.
					word = buf.toString().trim();
				} else System.out.println("Resource file "+resourceName+" corrupted");
				zis.close();
			} catch (java.io.IOException ioe) {
				System.out.println("WordList IOException on info");
			}
		}
		System.out.println("WordList.getWord("+index+")="+word);
		return word;
	}
}
