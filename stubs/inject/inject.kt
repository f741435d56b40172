// Stands in for Dagger's provider factory and instance factory.
package inject

interface ProviderFactory : providers.ValueProvider

class InstanceHolder(val instance: Any?)
