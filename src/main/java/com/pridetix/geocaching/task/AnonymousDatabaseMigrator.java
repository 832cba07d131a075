/*
 * Moves the anonymous database file and its journal to the given user's database names, or deletes
 * them when that user already has a database, so the user ends up with one database. It is called
 * after a successful social media login, with the new account's public GUID.
 */
package com.pridetix.geocaching.task;

import com.pridetix.geocaching.boot.GEOApplication;

import java.io.File;

import roboguice.util.Ln;

final class AnonymousDatabaseMigrator {
	static void migrateAnonymousDatabase(String userGuid) {
		File dbFile = GEOApplication.getInstance().getDatabasePath(
				userGuid + ".db");
		File journalFile = GEOApplication.getInstance().getDatabasePath(
				userGuid + ".db-journal");

		File anonDbFile = GEOApplication.getInstance().getDatabasePath(
				"00000000-0000-0000-0000-000000000000.db");
		File anonJournalFile = GEOApplication.getInstance().getDatabasePath(
				"00000000-0000-0000-0000-000000000000.db-journal");

		if (anonDbFile.exists()) {
			if (dbFile.exists()) {
				// The user already has a database; the anonymous one is discarded.
				anonDbFile.delete();
				anonJournalFile.delete();
				Ln.d("Deleted anonymous database.");
			} else {
				// The journal is renamed along with the main file so the pair stays together under
				// the user's name.
				anonDbFile.renameTo(dbFile);
				anonJournalFile.renameTo(journalFile);
				Ln.d("Renamed anonymous database.");
			}
		} else {
			// Without the anonymous main file nothing is touched, including any anonymous journal
			// file.
			Ln.d("Anonymous database doesn't exist.  No work needed.");
		}
	}
}
