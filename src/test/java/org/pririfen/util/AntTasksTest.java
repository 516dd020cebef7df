/*
 * Writes a build file that declares the project's two Ant tasks and runs its target through Ant's
 * Project API. It then checks the Hibernate configuration and the jar manifest that the tasks
 * wrote into a temporary folder.
 */
package org.pririfen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

/** The project's Ant tasks, each run by Ant from a build file. */
public class AntTasksTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aBuildFileWritesTheHibernateConfigurationAndTheManifest() throws Exception {
        File lib = folder.newFolder("lib");
        File jar1 = new File(lib, "one.jar");
        File jar2 = new File(lib, "two.jar");
        // A long name, so the Class-Path header runs past the manifest format's 72-byte line limit
        // and has to be wrapped onto continuation lines.
        File jar3 = new File(lib, "a-library-whose-name-takes-the-line-past-its-end-1.0.jar");
        jar1.createNewFile();
        jar2.createNewFile();
        jar3.createNewFile();
        File build = new File(folder.getRoot(), "build.xml");
        // The runtime classpath mixes three jars with the lib directory itself. The expected
        // Class-Path below keeps only the jars, each relative to the output folder.
        Files.write(build.toPath(), ("<project name='p' default='all'>\n"
                + " <taskdef name='hibernatecfg' classname='org.pririfen.util.ant.AntHibernateConfigFileGeneratorTask'/>\n"
                + " <taskdef name='classpathmanifest' classname='org.pririfen.util.ant.CreateManifest'/>\n"
                + " <target name='all'>\n"
                + "  <hibernatecfg file='${out}/hibernate.cfg.xml' dialect='org.hibernate.dialect.PostgreSQLDialect'"
                + " driver='org.postgresql.Driver' url='jdbc:postgresql://localhost/agsp' username='agsp' password='secret'/>\n"
                + "  <classpathmanifest manifest='${out}/MANIFEST.MF' mainClass='org.pririfen.Main'"
                + " runtimeClassPath='${out}/lib/one.jar:${out}/lib:${out}/lib/two.jar:${out}/lib/" + jar3.getName() + "'/>\n"
                + " </target>\n</project>\n").getBytes(StandardCharsets.UTF_8));

        Project project = new Project();
        project.init();
        // Set before configureProject, so ${out} in the build file resolves to the temporary
        // folder.
        project.setUserProperty("out", folder.getRoot().getPath());
        ProjectHelper.configureProject(project, build);
        project.executeTarget("all");

        File cfg = new File(folder.getRoot(), "hibernate.cfg.xml");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keeps the parser from loading an external DTD that the generated file may name, so
        // parsing needs no network.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        org.w3c.dom.Document xml = factory.newDocumentBuilder().parse(cfg);
        // The third property element holds the connection URL given in the task's url attribute.
        assertEquals("jdbc:postgresql://localhost/agsp", xml.getElementsByTagName("property").item(2).getTextContent());
        assertEquals(4, xml.getElementsByTagName("mapping").getLength());

        String manifest = new String(Files.readAllBytes(new File(folder.getRoot(), "MANIFEST.MF").toPath()), StandardCharsets.UTF_8);
        // Main-Class comes from the mainClass attribute and stands on its own line.
        assertTrue(manifest, manifest.contains("Main-Class: org.pririfen.Main\n"));
        // As the JDK reads it when it starts the jar.
        assertEquals("lib/one.jar lib/two.jar lib/" + jar3.getName(), new Manifest(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)))
                .getMainAttributes().getValue("Class-Path"));
    }
}
