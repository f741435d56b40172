package storage

/** A storage backend that the capture holder's providers give. */
class Backend
