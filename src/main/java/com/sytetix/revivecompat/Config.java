/*
 * Reads the options from a properties file in the given directory onto the volatile static fields
 * below, by reflecting over every boolean field, and writes the file with the resolved values if
 * it does not exist yet. Fields keep their true defaults until load runs, so it must happen before
 * Compat or Sight read them. Any read, parse or write failure becomes an IllegalStateException.
 */
package com.sytetix.revivecompat;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Persistent compatibility options. All generated defaults are enabled. */
public final class Config {

	/**
	 * volatile so values written by load are seen by threads that read them later.
	 */
	public static volatile boolean epOnlyOnActualDeath = true;
	public static volatile boolean blockTensuraSkills = true;
	public static volatile boolean reviveThroughGrass = true;
	public static volatile boolean totemsBeforeKnockdown = true;
	public static volatile boolean stopTensuraCasts = true;
	public static volatile boolean disableFlightAndDashes = true;
	public static volatile boolean pauseSpiritualDamage = true;
	public static volatile boolean blockIronSpells = true;
	public static volatile boolean stopIronCasts = true;

	public static final String FILE = "tensura-playerrevive-compat.properties";

	public static void load(final Path directory) {
		final Path path = directory.resolve(FILE);
		final Properties values = new Properties();
		try {
			Files.createDirectories(directory);
			if (Files.exists(path)) try (final Reader reader = Files.newBufferedReader(path)) { values.load(reader); }
			for (final Field field : Config.class.getDeclaredFields()) {
				// Only boolean fields are options; the field name doubles as the property key, and
				// FILE is skipped by this type check.
				if (field.getType() != boolean.class) continue;
				final String text = values.getProperty(field.getName());
				// Text is compared case-insensitively, so "TRUE" is accepted but "yes" or "1"
				// aborts loading; a missing key falls through to true.
				if (text != null && !text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
					throw new IOException("Expected true or false for " + field.getName());
				final boolean value = text == null || Boolean.parseBoolean(text);
				field.setBoolean(null, value);
				// Stores the normalized value, so the written file holds "true" or "false" for
				// every option.
				values.setProperty(field.getName(), Boolean.toString(value));
			}
			// An existing file is never rewritten, so keys for options it lacks are not added to
			// it.
			if (!Files.exists(path)) try (final Writer writer = Files.newBufferedWriter(path)) {
				values.store(writer, "Tensura x PlayerRevive Compatibility by ExampleDev. Restart after editing. All options default to true.");
			}
		} catch (final ReflectiveOperationException | IOException exception) {
			throw new IllegalStateException("Cannot load " + path, exception);
		}
	}

	private Config() {}
}
