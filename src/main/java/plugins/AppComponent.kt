package plugins

/** The app's dependency component. */
class AppComponent
