package fr.zenberel.modules.common.rest.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Envelope of the resort backend's answers: the data, or an error message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultDTO<T> {
    public T data;
    public String error;
}
