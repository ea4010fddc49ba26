/*
 * Selects how VnpRestClient treats a body: ignored, parsed as JSON, left unread for files, or kept
 * as text.
 */
package com.ralrivo.core._model.service;

public enum VnpTypeReturn {
	none,
	json,
	file,
	string;
}
