// Stands in for a renamed engine class that a kind-18 holder keeps; only its constructor.
package io.flutter.plugin.platform

class i_2(kind: Int)
