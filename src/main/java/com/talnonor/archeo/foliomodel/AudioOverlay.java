/*
 * Built by FolioXmlReader from an audio element. The id may be null because that attribute is
 * optional.
 */
package com.talnonor.archeo.foliomodel;

/**
 * An audio overlay of an article: its id and the URI of its audio file.
 */
public class AudioOverlay {
	public String id;
	public String uri;

	public AudioOverlay(String id, String uri) {
		this.id = id;
		this.uri = uri;
	}
}
