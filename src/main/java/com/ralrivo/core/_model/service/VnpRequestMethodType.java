/*
 * HTTP verbs VnpRestClient can send; each is passed to setRequestMethod by its enum name.
 */
package com.ralrivo.core._model.service;

public enum VnpRequestMethodType {
	GET,
	POST,
	PUT,
	DELETE
}
