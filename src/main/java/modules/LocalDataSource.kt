package modules

/** The data the app keeps on the device. */
class LocalDataSource
