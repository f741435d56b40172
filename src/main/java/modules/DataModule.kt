package modules

import navigation.Navigator
import plugins.AppComponent
import repository.DataRepository

/** The app's data module, built from its component, navigator, repository and local source. */
class DataModule(
    val component: AppComponent,
    val navigator: Navigator,
    val repository: DataRepository,
    val localDataSource: LocalDataSource
)
