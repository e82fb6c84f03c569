// Stand-in for Minecraft 1.21.1's ResourceLocation: only what this mod calls, with plain behaviour.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Bad characters throw IllegalArgumentException here, where Minecraft throws its own
     * ResourceLocationException.
     */
    private ResourceLocation(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("bad id " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, boolean slash) {
        for (char c : s.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || slash && c == '/')) return false;
        return !s.isEmpty();
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String location) {
        int i = location.indexOf(':');
        return i < 0 ? withDefaultNamespace(location) : new ResourceLocation(i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1));
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
