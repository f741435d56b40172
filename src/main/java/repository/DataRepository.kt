package repository

/** The app's data repository. */
class DataRepository
