package fr.pcsoft.wdjava.base;

public class FatalException extends RuntimeException {

}
