// Stand-in for the Flutter embedding's TextureRegistry (no textures here).
package io.flutter.view;

public interface TextureRegistry {
}
